/*
 * Plays a lecture made of image frames and audio tracks stored in a folder named in the launching
 * intent. onCreate sizes the arrays from intent extras, readXML fills them from metaData.xml, and
 * display starts each frame with a CountDownTimer whose onFinish calls display for the next frame.
 * Content frames show the image unscaled in a scrollable button and pan it along a list of points,
 * with one timer per segment between points. Non-content frames show a fitted image for the
 * frame's time. Audio tracks play one after another through the MediaPlayer completion listener,
 * apart from frame timing, while pause and resume rebuild the current timer from the time left.
 */
package com.soldavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LectureView extends Activity implements GestureDetector.OnGestureListener {
	private int CONTENT=1;
	private int NONCONTENT=0;
	private int index = 0;
	/**
	 * Parser flag: 0 means no coordinate tag is pending, 1 means the next text is an X value, 2
	 * means it is a Y value.
	 */
	private int isX = 0;
	/**
	 * Starts at -1 so that the first FRAME tag readXML meets becomes frame 0.
	 */
	private int frame = -1;
	private int frameType[];
	private String folder;
	private String name[];
	private int isTime = 0;
	private String sound[];
	private int isName = 0;
	private int isSound = 0;
	/**
	 * 0 means paused and 1 means playing; onOptionsItemSelected also handles 2.
	 */
	private int state = 0;
	private int sounds = 5;
	public ImageButton i;
	public ImageView nc;
	ContentCount counter;
	nonContentCount counternc;
	private PowerManager.WakeLock wl;
	/**
	 * Used by readXML as a running count of sounds, then reset to 0 and used as the index of the
	 * track now playing.
	 */
	private int track = 0;
	long startTime = 0;
	private int fps = 10;
	long currentTime = 0;
	long timeElapsed = 0;
	long timeRemaining = 0; 
	/**
	 * 0 means the current timer has not been paused yet; otherwise it holds the time left at the
	 * last pause.
	 */
	long prevTimeRemaining = 0;
	private TextView t;
	private MediaPlayer mp;
	/**
	 * Number of points per frame, read from intent extras; a frame with n points has n-1 panning
	 * segments.
	 */
	int xcount[];
	int xcountmax = 0;
	int x_max = 0;
	int x_min = 1000;
	int y_max = 0;
	int y_min = 1000;
	int imagex = 704;
	int imagey = 576;
	/**
	 * Index of the current segment within a content frame.
	 */
	private int count = 0; 


	/**
	 * Largest scroll offset allowed either side of centre, so scroll positions stay within
	 * -xlimit..xlimit and -ylimit..ylimit.
	 */
	int xlimit;
	int	ylimit;

	private float currX = 0;
	private float currY = 0;

	/**
	 * Pixels the pan target moves on each timer tick.
	 */
	private float x_delta = 0;
	private float y_delta = 0;
	boolean manualControl;

	/** for the menu, should button get changed to play whenever lecture is paused and vice-versa*/
	private MenuItem control;
	/**
	 * True while the activity is away from the foreground; it stops pause and resume from
	 * retitling the menu item.
	 */
	private boolean exit = false;	

	public void onPause()
	{
		super.onPause();
		// Set before pausing so that pauseLecture leaves the menu title alone; only a playing
		// lecture (state 1) is paused here.
		exit = true;
		if(state==1)
		{
			pauseLecture();
		}
		// Paired with the acquire in onResume.
		wl.release();
	}

	public void onResume()
	{
		super.onResume();
		// Keeps the screen on and bright while the lecture is in the foreground.
		wl.acquire();
	}

	public void onDestroy()
	{
		super.onDestroy();
		mp.release();
	}

	public void onRestart()
	{
		super.onRestart();
		// Yes starts the timer and player that pauseLecture left ready and clears exit, so later
		// pauses update the menu title again; No closes the activity.
		DialogInterface.OnClickListener YesButtonListener= new DialogInterface.OnClickListener() 
		{    
			public void onClick(DialogInterface arg0, int arg1) 
			{
				resumeLecture();
				exit=false;
			}
		};

		DialogInterface.OnClickListener cancelButtonListener = new DialogInterface.OnClickListener() 
		{

			public void onClick(DialogInterface arg0, int arg1) {
				finish();				
			}
		};

		new AlertDialog.Builder(this)
		.setTitle("Resuming previous lecture")    
		.setMessage("Do you want to resume this lecture?")    
		.setNegativeButton("No", cancelButtonListener)    
		.setPositiveButton("Yes", YesButtonListener)    
		.show();
	}

	/**
	 * Must run before readXML, because it allocates every array that readXML writes into. Defaults
	 * are 5 frames, 5 sounds and 20 points per frame.
	 */
	public void init() {
		Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// Scrolling is allowed up to half the overflow on each side of centre. An image 704 wide
		// on a screen 480 wide gives 352-240 = 112, so scrollX stays within -112..112. display(0)
		// recomputes them from the first image's size.
		xlimit=(imagex/2)-(screenWidth/2);
		ylimit=(imagey/2)-(screenHeight/2);

		//value set in settings
		SharedPreferences settings = getSharedPreferences("myPrefs", MODE_PRIVATE);
		fps = settings.getInt("FPS", 10);
		frames = getIntent().getIntExtra("frames",5);
		sounds = getIntent().getIntExtra("sounds", 5);

		sound = new String[sounds];
		name = new String[frames];
		frameType = new int[frames];
		time = new int[frames];
		xcount = new int[frames];
		for(int q=0;q<frames;q++)
		{
			xcount[q] = getIntent().getIntExtra("x"+Integer.toString(q),20);
			xcountmax = Math.max(xcount[q], xcountmax);
		}
		// Indexed [point][frame] and sized by the largest point count, so every frame has room for
		// xcountmax points.
		x = new int[xcountmax][frames];
		y = new int[xcountmax][frames];

		//instantiating a new mediaplayer instance
		mp = new MediaPlayer();
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			// Each finished track moves on to the next sound file; reset returns the player to
			// idle so setDataSource can be called again. After the last track the player stays
			// silent.
			public void onCompletion(MediaPlayer mp) {
				track++;
				mp.reset();
				if(track<sounds) setupMediaPlayer(track);
			}
		});
	}

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "LectureView");
		setContentView(R.layout.lecture);

		init();

		//the menu button
		control = (MenuItem)findViewById(R.id.control);

		//non content image
		nc = (ImageView) findViewById(R.id.noncontentimage);

		//timer for content
		t = (TextView) findViewById(R.id.text);

		//layout defined in xml
		i=(ImageButton)findViewById(R.id.button);

		//scrolling button handler for contentimage
		i.setOnKeyListener(new View.OnKeyListener() 
		{
			// Each press switches to manual panning; returning false lets the key also reach
			// default handling. Example near the bottom edge: ylimit 50 and scrollY 40 gives 40 >=
			// 30, so the view scrolls by 10 and stops exactly at 50.
			public boolean onKey(View v, int keyCode, KeyEvent event) 
			{
				// Near an edge the view scrolls exactly to the limit instead of the full 20 or 30 px
				// step.
				if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN) 
				{
					manualControl=true;
					if(i.getScrollY()>=ylimit-20) i.scrollBy(0,ylimit-i.getScrollY());
					else i.scrollBy(0,20);
				}
				if(keyCode==KeyEvent.KEYCODE_DPAD_UP) 
				{
					manualControl=true;
					if(i.getScrollY()<=(-ylimit+20)) i.scrollBy(0,-ylimit-i.getScrollY());
					else i.scrollBy(0,-20);
				}
				if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT) 
				{
					manualControl=true;
					if(i.getScrollX()<=(-xlimit+30)) i.scrollBy(-xlimit-i.getScrollX(),0);
					else i.scrollBy(-30,0);
				}
				if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT) 
				{
					manualControl=true;
					if(i.getScrollX()>=xlimit-30) i.scrollBy(xlimit-i.getScrollX(),0);
					else i.scrollBy(30,0);
				}
				return false;
			}
		});

		//to detect various gestural input
		gestureScanner = new GestureDetector(this); 

		//parsing metadata xml file
		try {
			// If parsing fails, the activity closes before display, which would otherwise read
			// unfilled arrays.
			readXML(); 
		}
		catch (XmlPullParserException e1) 
		{
			e1.printStackTrace();
			finish();
			return;
		} 
		catch (IOException e1) 
		{
			e1.printStackTrace();
			finish();
			return;
		}
		// readXML leaves frame at the last frame's index, so it is reset before the first frame
		// plays.
		frame=0;
		display(0);
	}

	private GestureDetector gestureScanner;

	//passing gestural input to gesture detection function
	public boolean onTouchEvent(MotionEvent me) {
		return gestureScanner.onTouchEvent(me);
	}
	
	//to detect various gestures whil tapping
	public boolean onDown(MotionEvent me) {
		return true;
	}

	//flings are consumed without moving the image
	public boolean onFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
		return true;
	}

	//long press switches back to automatic control
	public void onLongPress(MotionEvent me) {
		manualControl=true;
		if(manualControl) {
			Toast.makeText(getApplicationContext(), "Automatic Control !", Toast.LENGTH_SHORT).show();
			manualControl = false;
		}
	}

	private int disx, disy, currx, curry;

	/**
	 * distanceX and distanceY are the finger movement since the last scroll event, truncated to
	 * whole pixels. If a step would pass a limit, that axis does not move for this event rather
	 * than being clamped. Example: xlimit 112, scrollX 100 and distanceX 20 gives 120 > 112, so
	 * only the vertical step applies.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
	{
		manualControl=true;
		disx = (int)distanceX;
		disy = (int)distanceY;
		currx=i.getScrollX();
		curry=i.getScrollY();
		if(disx+currx>xlimit) disx=0;
		if(disx+currx < -xlimit) disx=0;
		if(disy+curry > ylimit) disy=0;
		if(disy+curry < -ylimit) disy=0;
		i.scrollBy(disx,disy);
		return true;
	}

	public void onShowPress(MotionEvent me) {}

	//handler for content image tapping
	public boolean onSingleTapUp(MotionEvent arg0) {
		return true;
	}

	private int time[];
	int frames;
	private int x[][], y[][];

	//method to parse the metadata xml file
	public void readXML() throws XmlPullParserException, IOException 
	{
		// Walks the pull events once. A START_TAG sets a flag field, and the next TEXT event
		// consumes the value and clears the flag.
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true); 
		XmlPullParser xpp = factory.newPullParser();

		folder = getIntent().getStringExtra("path");
		String path = folder+"/metaData.xml";
		File file = new File(path);
		InputStream instream = new FileInputStream(file);
		xpp.setInput( instream , null);

		int eventType = xpp.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT)
		{
			if(eventType == XmlPullParser.START_DOCUMENT)
			{
			}
			else if(eventType == XmlPullParser.START_TAG)
			{
				if(xpp.getName().contains("FRAME"))
				{
					// index restarts so that each frame's points fill from slot 0.
					frame++;
					index = 0;
					// Only the first attribute is checked; a value containing NC marks a
					// non-content frame.
					if(xpp.getAttributeValue(0).contains("NC"))
					{
						frameType[frame] = NONCONTENT;
					}
					else 
					{
						frameType[frame] = CONTENT;
					}
				}
				if(xpp.getName().contains("NAME")) isName=1; 
				// Set only when clear, so coordinates are taken one at a time; a tag name
				// containing both X and Y counts as Y because that check runs second.
				if(isX == 0)
				{
					if(xpp.getName().contains("X")) isX=1;  
					if(xpp.getName().contains("Y")) isX=2;  
				}
				if(xpp.getName().contains("TIME")) isTime=1;
				if(xpp.getName().contains("SOUND")) isSound=1;
			}
			else if(eventType == XmlPullParser.END_TAG)
			{
			}
			else if(eventType == XmlPullParser.TEXT)
			{
				if(isX==1)
				{
					x[index][frame] = Integer.parseInt(xpp.getText());
					isX=0;
				}
				else if(isX==2)
				{
					y[index][frame] = Integer.parseInt(xpp.getText());
					isX=0;
					// index advances only after a Y value, so each X-then-Y pair fills one point
					// slot.
					index++;
				}
				if(isTime==1)
				{
					time[frame]=Integer.parseInt(xpp.getText());
					isTime=0;
				}
				if(isName==1)
				{
					name[frame]=xpp.getText();
					isName=0;
				}
				if(isSound==1)
				{
					sound[track]=xpp.getText();
					track++;
					isSound=0;
				}
			}
			eventType = xpp.next();
		}
		instream.close();
		// Resets the sound counter so that playback begins at the first track.
		track = 0;
	}

	private int screenWidth, screenHeight;

	//method to display the images corresponding to the frames
	public void display(int framenumber) 
	{
		// state becomes 1 and prevTimeRemaining is cleared, since every frame starts with a fresh
		// timer.
		index = 0;
		state = 1;
		prevTimeRemaining=0;
		// Frame 0 also starts the first sound and sets the scroll limits from the first image, and
		// those limits hold for all later frames. Example: an 800x600 image on a 480x320 screen
		// gives xlimit 400-240=160 and ylimit 300-160=140.
		if(framenumber == 0) 
		{
			setupMediaPlayer(0);
			Bitmap firstBitmap = BitmapFactory.decodeFile(folder+"/"+name[framenumber]);
			imagex = firstBitmap.getWidth();
			imagey = firstBitmap.getHeight();
			xlimit=(imagex/2)-(screenWidth/2);
			ylimit=(imagey/2)-(screenHeight/2);
		}
		if(frameType[framenumber]==CONTENT)
		{
			Bitmap bitmap = BitmapFactory.decodeFile(folder+"/"+name[frame]);
			nc.setVisibility(View.GONE);
			i.setVisibility(View.VISIBLE);
			i.setScaleType(ImageView.ScaleType.CENTER);
			i.setImageBitmap(bitmap);
			// time[frame] is the length of each segment between consecutive points, not of the
			// whole frame; the timer ticks fps times a second.
			counter=new ContentCount(time[framenumber],(1000/fps),framenumber);
			Log.i("Mytag", Integer.toString(xcount[framenumber]));
			count = 0;
			// This is the per-tick step that covers the segment in time[frame] ms. Example: x from
			// 100 to 300, time 2000 and fps 10 gives 200*1000/(2000*10) = 10 px per tick over 20
			// ticks; the float keeps fractional steps.
			x_delta = (float)(x[count+1][framenumber] - x[count][framenumber])*1000/(time[framenumber]*fps);
			currX = x[count][framenumber];
			y_delta = (float)(y[count+1][framenumber] - y[count][framenumber]) * 1000/(time[framenumber] * fps);
			currY = y[count][framenumber];
			startTime=System.currentTimeMillis();
			counter.start();
		}
		else 
		{
			Bitmap bitmap = BitmapFactory.decodeFile(folder+"/"+name[frame]);
			i.setVisibility(View.GONE);
			nc.setVisibility(View.VISIBLE);
			nc.setScaleType(ImageView.ScaleType.FIT_CENTER);
			nc.setImageBitmap(bitmap);
			// Ticks once a second, but onTick does nothing, so only onFinish matters.
			counternc=new nonContentCount(time[framenumber],(1000),framenumber);

			startTime=System.currentTimeMillis(); 
			counternc.start();
		}
	}

	/**
	 * Timer for one segment of a content frame. Its onFinish chains to the next segment or the
	 * next frame, sharing count, currX, currY and the deltas with the activity.
	 */
	public class ContentCount extends CountDownTimer
	{
		int frameNumber;
		public ContentCount(long millisInFuture, long countDownInterval, int frameno) 
		{
			super(millisInFuture, countDownInterval);
			frameNumber=frameno;
		}

		//function to scan the content frames
		public void onTick(long msu) 
		{
			// Divided by 100, so the display shows tenths of a second left.
			t.setText("Left: " + msu/100);
			Log.i("m", Float.toString(currX));
			// Unless the user has taken over, the pan point is offset by fixed amounts and clamped
			// to the scroll limits, and 0.5 is added before the int cast. Example: xlimit 160 and
			// currX 600 gives 240, which is clamped to 160.
			if(!manualControl) i.scrollTo((int) (Math.min(xlimit, Math.max(currX-360, -xlimit)) + 0.5), (int) (Math.min(ylimit, Math.max(currY-288, -ylimit)) + 0.5));
			// Advanced after scrolling, so the first tick shows the segment's start point.
			currX += x_delta;
			currY += y_delta;


		}
		
		//advancing to the next frame
		public void onFinish() 
		{
			count++;
			prevTimeRemaining=0;
			Log.i("Mytag", Integer.toString(count));
			// Example: xcount 4 gives segments 0, 1 and 2, so when count reaches 3 the frame ends.
			if(count < (xcount[frameNumber])-1)
			{
				// Later segments tick every 980/fps ms, which is 98 ms at fps 10.
				counter = new ContentCount(time[frameNumber], 980/fps,frameNumber);
				x_delta = (float)(x[count+1][frameNumber] - x[count][frameNumber])*1000/(time[frameNumber]*fps);
				currX = x[count][frameNumber];
				y_delta = (float)(y[count+1][frameNumber] - y[count][frameNumber])*1000/(time[frameNumber]*fps);
				currY = y[count][frameNumber];
				Log.i("delta",Float.toString(x_delta));
				startTime=System.currentTimeMillis();
				counter.start();
			}
			else
			{
				count = 0;
				t.setText("done");
				// After the last frame nothing more is scheduled, and the image stays where it
				// stopped.
				if(frame<frames-1)
				{
					frame++;
					display(frame);
					// Cleared so that panning on the new frame is automatic even if the user had
					// scrolled.
					manualControl = false;
				}

			}
		}
	}

	public class nonContentCount extends CountDownTimer 
	{
		int frameNumber;
		public nonContentCount(long millisInFuture, long countDownInterval, int frameno) 
		{
			super(millisInFuture, countDownInterval);
			frameNumber=frameno;
		}

		public void onFinish() 
		{
			if(frame<frames-1)
			{
				frame++;
				manualControl = false;
				display(frame);
			}
		}

		public void onTick(long millisUntilFinished) {
		}
	}

	//setup mediaplayer
	public void setupMediaPlayer(int soundNumber) 
	{
		try {
			mp.setDataSource(folder+"/"+sound[soundNumber]);
			mp.prepare();
			mp.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//inflating the menu
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.lecture_menu, menu);
		// Keeps the real menu item so pause and resume can retitle it.
		control = menu.findItem(R.id.control);
		return true;
	}

	//menu item selection
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) 
		{
		case R.id.quit:
			finish();
			return false;
		case R.id.control:
			// Paused (0) resumes and playing (1) pauses. State 2 restarts from frame 0, and reset
			// lets setupMediaPlayer set a new data source. Any other state falls through to
			// default.
			switch(state)
			{
			case 0:
				resumeLecture();
				return false;
			case 1:
				pauseLecture();
				return false;
			case 2:
				prevTimeRemaining=0;
				frame = 0;
				mp.reset();
				display(0);
				return false;
			}
		default:
			return false;
		}
	}

	//resume call for lecture
	public void resumeLecture() 
	{
		// Starts the timer that pauseLecture prepared with the time left. startTime is reset so
		// the next pause counts only the time since this resume.
		if(frameType[frame]==CONTENT)
		{
			startTime = System.currentTimeMillis();
			manualControl = false;
			counter.start();
			mp.start();
			if(!exit)
				control.setTitle("Pause");
			state = 1;
		}
		else
		{
			startTime=System.currentTimeMillis();
			counternc.start();
			mp.start();
			if(!exit)
				control.setTitle("Pause");
			state = 1;
		}

	}

	//pause call for lecture
	public void pauseLecture()
	{
		// Cancels the running timer and replaces it with an unstarted one for the time left, ready
		// for resumeLecture.
		if(frameType[frame]==CONTENT)
		{
			counter.cancel();
			currentTime=System.currentTimeMillis();
			timeElapsed=(currentTime-startTime);
			// The first pause in a segment measures from the full segment length, and later pauses
			// measure from the previous remainder. Example: time 2000 and a pause after 500 ms
			// gives 1500; after resuming, a pause 400 ms later gives 1100.
			if(prevTimeRemaining==0)
			{
				timeRemaining=(time[frame]-timeElapsed);
			}
			else
			{
				timeRemaining=(prevTimeRemaining-timeElapsed);
			}

			mp.pause();
			if(!exit)
				control.setTitle("Resume");
			t.setText("Left: " + String.valueOf(timeRemaining/100));
			prevTimeRemaining=timeRemaining;
			// Keeps the same frame number and leaves count alone, so when this timer finishes, the
			// chain continues with the next segment.
			counter=new ContentCount(timeRemaining,(980/fps),frame);
			state = 0;
		}
		else
		{
			currentTime=System.currentTimeMillis();
			timeElapsed=(currentTime-startTime);
			if(prevTimeRemaining==0)
			{
				timeRemaining=(time[frame]-timeElapsed);
			}
			else
			{
				timeRemaining=(prevTimeRemaining-timeElapsed);
			}

			counternc.cancel();
			mp.pause();
			if(!exit)
				control.setTitle("Resume");
			prevTimeRemaining=timeRemaining;
			// Replaces the cancelled non-content timer with one for the remaining time, which
			// resumeLecture starts.
			counternc=new nonContentCount(timeRemaining,1000/fps,frame);
			state = 0;
		}

	}

}
