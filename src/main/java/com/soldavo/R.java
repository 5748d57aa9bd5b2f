package com.soldavo;

public final class R {
    public static final class array {
        public static final int listArray=0x7f050000;
        public static final int listValues=0x7f050001;
        public static final int menu=0x7f050002;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int browse=0x7f020001;
        public static final int error=0x7f020002;
        public static final int exit=0x7f020003;
        public static final int folder=0x7f020004;
        public static final int goroot=0x7f020005;
        public static final int help=0x7f020006;
        public static final int helpwhite=0x7f020007;
        public static final int house=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int lectomobileicon=0x7f02000a;
        public static final int play=0x7f02000b;
        public static final int settings=0x7f02000c;
        public static final int uponelevel=0x7f02000d;
        public static final int xml=0x7f02000e;
        public static final int zip=0x7f02000f;
    }
    public static final class id {
        public static final int ImageView01=0x7f08000e;
        public static final int LinearLayout01=0x7f08000c;
        public static final int ScrollView01=0x7f08000b;
        public static final int about=0x7f080017;
        public static final int back=0x7f080005;
        public static final int button=0x7f080009;
        public static final int control=0x7f080014;
        public static final int edit=0x7f080001;
        public static final int error=0x7f080010;
        public static final int gradient=0x7f080003;
        public static final int help=0x7f080016;
        public static final int helptext=0x7f080004;
        public static final int layout=0x7f080006;
        public static final int layout_root=0x7f080000;
        public static final int list2=0x7f08000a;
        public static final int noncontentimage=0x7f080007;
        public static final int ok=0x7f080002;
        public static final int quit=0x7f080013;
        public static final int reset=0x7f08000d;
        public static final int set_fps=0x7f08000f;
        public static final int settings=0x7f080015;
        public static final int start=0x7f080012;
        public static final int text=0x7f080008;
        public static final int verifytext=0x7f080011;
    }
    public static final class layout {
        public static final int dialog=0x7f030000;
        public static final int helpdialog=0x7f030001;
        public static final int lecture=0x7f030002;
        public static final int listitem=0x7f030003;
        public static final int listitem2=0x7f030004;
        public static final int main=0x7f030005;
        public static final int settings=0x7f030006;
        public static final int tab=0x7f030007;
        public static final int verify=0x7f030008;
    }
    public static final class menu {
        public static final int lecture_menu=0x7f070000;
        public static final int tab_menu=0x7f070001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int current_dir=0x7f060003;
        public static final int dirname_app_name=0x7f060001;
        public static final int up_one_level=0x7f060002;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
