/*
 * Shows up to five saved lecture entries as a tappable list. Each entry lives in the "myPrefs"
 * store as a path under "String1" to "String5" and a display name under "Name_given_by_user1" to
 * "Name_given_by_user5". onCreate and UpdateLectureList both rebuild LectureList and the list
 * adapter from those keys. A tap opens VerifyXML with the slot's path, and a long press offers
 * Rename and Delete. Rename shows MyCustomDialog, whose OnReadyListener writes the new name into
 * slot selectedPosition; Delete rewrites all five slots and lowers "Counter". selectedPosition and
 * no_of_strings carry state from the context menu and the last rebuild into these handlers.
 */
package com.soldavo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class Main extends Activity {
	   MyCustomDialog myDialog;		
	   private String[] LectureList;
	   ListView list;
	   ListView list2;
	   /**
	    * 1-based slot number of the row last long-pressed. It is set in onContextItemSelected
	    * before the rename dialog opens, so the listener that later saves the name knows which
	    * slot to write.
	    */
	   int selectedPosition;
	   /**
	    * Count of non-blank path slots at the last rebuild; Delete treats it as the slot number of
	    * the last filled entry.
	    */
	   int no_of_strings;
		public static final int Browse = 0;
		public static final int Settings = 1;
   @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Created once and reused for every rename; the constructor shown does not read the name
        // argument.
        myDialog = new MyCustomDialog(Main.this,"",new OnReadyListener())
        ;
        
        
        
		SharedPreferences myPrefs1 =
        this.getSharedPreferences("myPrefs", MODE_PRIVATE);
        String []paths=new String[]{"","","","",""};
        String []userNames=new String[]{"","","","",""};
        
        	for(int s=1;s<=5;s++)
        	{
        		paths[s-1]= myPrefs1.getString("String"+Integer.toString(s),"");
        		userNames[s-1]=myPrefs1.getString("Name_given_by_user"+Integer.toString(s),"");
        	}
        
        	// Blank paths mark empty slots, e.g. paths filled in slots 1 to 3 with 4 and 5 empty
        	// give 2.
        	int no_of_blank_strings=0;
        	for(int p=0;p<=4;p++)
        	{
        		if("".equals(paths[p]))
        		{
        			no_of_blank_strings++;
        		}
        	}
        	no_of_strings=5-no_of_blank_strings;
        // The list shows the first 5 minus blank names in slot order, so rows match slots only
        // while filled slots sit at the front; Delete keeps them there. With 2 blanks, LectureList
        // holds the names of slots 1 to 3.
        if(no_of_blank_strings==0)
        {
            LectureList = new String[]{userNames[0],userNames[1],userNames[2],userNames[3],userNames[4]};
        }

            if(no_of_blank_strings==1)
            {
            	LectureList = new String[]{userNames[0],userNames[1],userNames[2],userNames[3]};
            }

                if(no_of_blank_strings==2)
                {
                	LectureList = new String[]{userNames[0],userNames[1],userNames[2]};
                }
                    if(no_of_blank_strings==3)
                    {
                    	LectureList = new String[]{userNames[0],userNames[1]};
                    }
                        if(no_of_blank_strings==4)
                        {
                        	LectureList = new String[]{userNames[0]};
                        }
                            if(no_of_blank_strings==5)
                            {
                            	LectureList = new String[]{};
                            }
        	list2 = (ListView)this.findViewById(R.id.list2);
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,R.layout.listitem2,LectureList);
		list2.setAdapter(adapter2);
		// Registering makes a long press on a row call onCreateContextMenu with that row's
		// position.
		registerForContextMenu(list2);
		
		
		
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			 public void onItemClick (AdapterView<?> prnt,View v ,int position,long id) {			   
			     // Row p opens VerifyXML with the path of slot p+1 as the "path" extra, read at the
			     // tap since Browse and Delete change the slots; only rows 0 to 4 match.
			     for(int q=1;q<=5;q++)
			     {
			    	 if(position==q-1)
		        	 {
		        		 Intent intent = new Intent(Main.this,VerifyXML.class);
		        		 intent.putExtra("path", myPrefs1.getString("String"+Integer.toString(q),""));
		        		 startActivity(intent);
		              }
			     }
		        			  }});
			
		

		
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu,View v,ContextMenu.ContextMenuInfo menuInfo)
    {
    	if (v.getId() == R.id.list2) {
			  AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			  menu.setHeaderTitle(LectureList[info.position]);
			  String[] menuItems = {"Rename","Delete"};
			  for (int i = 0; i<menuItems.length; i++) {
			    // Item ids 0 and 1 are later used as indexes into the R.array.menu resource, so
			    // that array must list Rename and Delete in this order.
			    menu.add(0, i, i, menuItems[i]);
			  }
			}
    	
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	
    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    	
		  int menuItemIndex = item.getItemId();
		  String[] menuItems = getResources().getStringArray(R.array.menu);
		  
		  // The action is found by looking the item id up in the string array resource and
		  // matching its text with contains, not by comparing ids.
		  String menuItemName = menuItems[menuItemIndex];
		  // Row positions start at 0, slots at 1.
		  selectedPosition=info.position+1;
     if(menuItemName.contains("Rename"))
     {
		  // show returns at once; the name is saved later by OnReadyListener.ready when OK is
		  // pressed.
		  myDialog.show();
     }
     if(menuItemName.contains("Delete"))
     {
      SharedPreferences myPrefs1 = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
      String []all_strings=new String[]{myPrefs1.getString("String1",""),myPrefs1.getString("String2",""),myPrefs1.getString("String3",""),myPrefs1.getString("String4",""),myPrefs1.getString("String5","")};
       int counter= myPrefs1.getInt("Counter",0);
      
       String []all_names=new String[]{myPrefs1.getString("Name_given_by_user1",""),myPrefs1.getString("Name_given_by_user2",""),myPrefs1.getString("Name_given_by_user3",""),myPrefs1.getString("Name_given_by_user4",""),myPrefs1.getString("Name_given_by_user5","")};

       // The last used entry is moved into the deleted slot and then cleared
       if(no_of_strings==1)
       {
      	 // With a single entry, slot 1 is cleared whichever row was chosen.
      	 all_strings[0]="";
      	 all_names[0]="";
       }
       if(no_of_strings==2)
       {
      	 // Worked case for three entries A, B, C with row 0 deleted: selectedPosition is 1, so
      	 // slot 1 takes C and slot 3 is cleared, leaving C, B. Deleting the last row copies that
      	 // slot onto itself and then clears it.
      	 all_strings[selectedPosition-1]=all_strings[1];
      	 all_strings[1]="";
      	 all_names[selectedPosition-1]=all_names[1];
      	 all_names[1]="";
       }
       if(no_of_strings==3)
       {
      	 all_strings[selectedPosition-1]=all_strings[2];
      	 all_strings[2]="";
      	 all_names[selectedPosition-1]=all_names[2];
      	 all_names[2]="";
       }
       if(no_of_strings==4)
       {
      	 all_strings[selectedPosition-1]=all_strings[3];
      	 all_strings[3]="";
      	 all_names[selectedPosition-1]=all_names[3];
      	all_names[3]="";
       }
       if(no_of_strings==5)
       {
      	 all_strings[selectedPosition-1]=all_strings[4];
      	 all_strings[4]="";
      	 all_names[selectedPosition-1]=all_names[4];
      	 all_names[4]="";
       }
       		SharedPreferences myPrefs=getSharedPreferences("myPrefs", MODE_PRIVATE);
        	SharedPreferences.Editor prefsEditor=myPrefs.edit();
        	int g;
        	// All five path and name slots are written in one editor so each path stays paired
        	// with its name; commit stores them before UpdateLectureList reads them back.
        	for(g=1;g<=5;g++)
        	{
        	prefsEditor.putString("String"+Integer.toString(g),all_strings[g-1]);
        	prefsEditor.putString("Name_given_by_user"+Integer.toString(g),all_names[g-1]);
        	}
          prefsEditor.putInt("Counter",counter-1);
        	prefsEditor.commit();
       
      	 // Rereading also refreshes no_of_strings, which the next Delete depends on.
      	 UpdateLectureList();
     }
		return true;
    }
    
    @Override
	protected void onResume(){
	    super.onResume();
		// Rebuilding here picks up slot changes made while this screen was not in front, such as a
		// history clear in Preferences. setTitle on a tab's activity is passed to the hosting Tab
		// through onChildTitleChanged.
		UpdateLectureList();
		this.setTitle(R.string.app_name);
    }
    
     /**
      * Repeats onCreate's rebuild, also updating no_of_strings, then attaches a fresh adapter to
      * list2.
      */
     private void UpdateLectureList() {
  	 SharedPreferences myPrefs1 =
       this.getSharedPreferences("myPrefs", MODE_PRIVATE);
       String []paths=new String[]{"","","","",""};
       String []userNames=new String[]{"","","","",""};
       for(int i=0;i<5;i++)
       {
          paths[i]= myPrefs1.getString("String"+Integer.toString(i+1),"");
       }
       for(int i=0;i<5;i++)
       {
          userNames[i]=myPrefs1.getString("Name_given_by_user"+Integer.toString(i+1),"");
       }
       int no_of_blank_strings=0;
       for(int i=0;i<5;i++)
       {
            if("".equals(paths[i]))
            {
                    no_of_blank_strings++;
            }
       }
       if(no_of_blank_strings==0)
      {
          LectureList = new String[]{userNames[0],userNames[1],userNames[2],userNames[3],userNames[4]};
      }

       if(no_of_blank_strings==1)
       {
             LectureList = new String[]{userNames[0],userNames[1],userNames[2],userNames[3]};
       }

       if(no_of_blank_strings==2)
       {
              LectureList = new String[]{userNames[0],userNames[1],userNames[2]};
        }
            	 
        
        if(no_of_blank_strings==3)
        {
        	LectureList = new String[]{userNames[0],userNames[1]};
         }
        	   
        if(no_of_blank_strings==4)
        {
           	LectureList = new String[]{userNames[0]};
        }
        if(no_of_blank_strings==5)
        {
           	LectureList = new String[]{};
        }
        no_of_strings=5-no_of_blank_strings;	
     
        list2 = (ListView)this.findViewById(R.id.list2);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,R.layout.listitem2,LectureList);
     list2.setAdapter(adapter2);
	}
   
    private class OnReadyListener implements MyCustomDialog.ReadyListener {
		/**
		 * Only slot selectedPosition is written, and nothing is written when it is outside 1 to 5.
		 * The list is then rebuilt to show the new name.
		 */
		public void ready(String name) {
			SharedPreferences myPrefs=getSharedPreferences("myPrefs", MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor=myPrefs.edit();
			int b;
			for(b=1;b<=5;b++)
			{
				if(b==selectedPosition)
				{
					prefsEditor.putString("Name_given_by_user"+b,name);
				}
			}
			prefsEditor.commit();
			UpdateLectureList();
	    }
    }
}
