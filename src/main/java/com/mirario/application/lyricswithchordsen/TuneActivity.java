/*
 * Shows a tuner for guitar or ukulele: each string has a button that draws a chord diagram marking
 * only that string as open and loops that string's sample from the app assets until it is tapped
 * again. onCreate reads the theme, ukulele tuning and font size from the default preferences and
 * the instrument from the EXT_CHORD_TYPE extra. It then resolves themed drawables by name and
 * calls my_Start, which builds the player, the diagram and the buttons. For ukulele it also adds
 * three tuning rows; tapping another row releases the player and runs my_Start again. my_Procedure
 * renders every diagram into a fresh bitmap on im_chord. The single MediaPlayer m and current_on
 * are shared by the click handlers and the lifecycle methods, which stop playback when the screen
 * pauses, stops or is left through the menu.
 */
package com.mirario.application.lyricswithchordsen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TuneActivity extends AppCompatActivity {
	
	/**
	 * Intent extra keys. This screen reads EXT_CURRENT_DB and EXT_CHORD_TYPE, where "0" is guitar
	 * and any other value is ukulele, and puts both on the intents it sends from the menu.
	 */
	public static final String EXT_CURRENT_DB = "current_db";
	public static final String EXT_CHORD_TYPE = "chord_type";
	public static final String EXT_SONGID = "selected_songid";
	public static final String EXT_AUTHOR = "selected_author";

	

	/**
	 * Text size for the ukulele tuning labels, parsed from the font_chord_lists preference in
	 * onCreate.
	 */
	public float listview_fontsize;
	int current_db;
	String chord_type;
	String table_name;
	/**
	 * Active ukulele tuning, 1 to 3. It indexes rows 1 to 3 of array_notes and array_samples,
	 * while guitar always uses row 0.
	 */
	int ukulele_tuning;
	Cursor songs;
	Cursor chord;
	Cursor author;
	/**
	 * Set in onCreate and put in front of every name passed to getIdentifier, so resources are
	 * looked up as package:type/name.
	 */
	public static String PACKAGE_NAME;
	/**
	 * One button per string, rebuilt by each my_Start call; its length is chord_length.
	 */
	TextView[] tv_string;
	
	/**
	 * The three ukulele tuning rows. The selected row has chord_background_type as its background
	 * and the others have chord_background_empty.
	 */
	LinearLayout[] ll_ukulele_back;		
	int chord_background_empty;
	int chord_background_type;
	
	/**
	 * Index of the string whose button is on and whose sample is looping, or -1 when none is. The
	 * click handlers and onResume read and write it.
	 */
	int current_on = -1;
	int count = 0;
	Object root1;
	/**
	 * Drawable resource ids resolved by name in onCreate; getIdentifier yields 0 for a name that
	 * does not exist.
	 */
	int chord_base;
	int chord_base_unknown;
	int string_o;
	int string_x;
	
	/**
	 * Number of strings: 6 for guitar and 4 for ukulele. It bounds the button loop and both string
	 * loops in my_Procedure.
	 */
	int chord_length;
	
	LinearLayout ll_chord;	
	
	int root_pos;
	
	/**
	 * The one player shared by the string buttons and the lifecycle methods; my_Start replaces it
	 * with a new instance.
	 */
	MediaPlayer m;
	
	/**
	 * Note names per string: row 0 is guitar and rows 1 to 3 are the ukulele tunings. Each name
	 * becomes the string resource layout_desc_<name> for a button label. Ukulele rows are padded
	 * with empty strings after index 3, which are never read because chord_length is 4 there.
	 */
	String[][] array_notes = {{"E", "A", "D", "G", "B","E"}, {"G", "C", "E", "A", "", ""}, {"D", "G", "B", "E", "", ""}, {"A", "D", "Fis", "B", "", ""}};
	/**
	 * Asset path of the looped sample for each string, indexed like array_notes, so
	 * array_samples[t][i] plays when button i is tapped under tuning t.
	 */
	String[][] array_samples = {{"guitar/1.ogg", "guitar/6.ogg", "guitar/11.ogg", "guitar/16.ogg", "guitar/20.ogg", "guitar/25.ogg"}, 
			{"ukulele/7_0.ogg", "ukulele/3_0.ogg", "ukulele/5_0.ogg", "ukulele/8_0.ogg", "", ""}, 
			{"ukulele/0_0.ogg", "ukulele/1_0.ogg", "ukulele/2_0.ogg", "ukulele/5_0.ogg", "", ""}, 
			{"ukulele/8_0.ogg", "ukulele/4_0.ogg", "ukulele/6_0.ogg", "ukulele/9_0.ogg", "", ""}};
	
	/**
	 * The diagram bitmap is half this wide: 180 pixels for guitar and 130 for ukulele.
	 */
	int chord_base_width;
	ImageView im_chord;
	
	/**
	 * Index of the highlighted ukulele tuning row, kept equal to ukulele_tuning minus one.
	 */
	int previous_ukulele=0;

	int theme_id;
	String theme_prefix;

	/**
	 * Chord diagram drawables come only in a dark and a light set, so every theme maps to one of
	 * those two prefixes here, while theme_prefix keeps the full theme name.
	 */
	String theme_prefix_chord;

	/**
	 * Suffix appended to the chord base drawable names: empty for guitar and _ukulele for ukulele.
	 */
	String ending;

	@Override
	protected void onStop() {
		super.onStop();
		
		// Stop followed by reset returns the player to its idle state, ready for the next
		// setDataSource; a player that is not playing is left as it is.
		if (m.isPlaying()){
			m.stop();
			m.reset();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// current_on is kept here, so onResume can restart the sample of the string that was on.
		if (m.isPlaying()){
			m.stop();
			m.reset();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A string left switched on plays again, since onPause stopped its sample.
		if (current_on != -1){
			// current_on is cleared before the simulated click so the handler takes its switch-on
			// branch; if current_on still equalled on, the click would turn the string off. For
			// example, current_on 2 becomes -1, then the click on button 2 plays sample 2 again.
			int on = current_on;
			current_on = -1;
			tv_string[on].callOnClick();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (m.isPlaying()){
			m.stop();
			m.reset();
		}
		// Releasing frees the player's resources; m is then set to null so the released instance
		// is not reused.
		m.release();
		m = null;
	
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// The theme is stored as a string preference, so a value that is not an integer makes
		// parseInt throw. Values 0 to 6 pick a theme in the switch below, and any other value
		// falls back to the dark theme.
		this.theme_id = Integer.parseInt(sp.getString("theme", "0").trim());

		// The default tuning 1 selects the first ukulele row.
		ukulele_tuning = sp.getInt("ukulele_tuning", 1);
		listview_fontsize = Float.parseFloat(sp.getString("font_chord_lists", "14.0"));
		
		Bundle extras = getIntent().getExtras();
		// Without extras, onCreate returns before setting the theme, the layout or the player.
		if (extras == null) return;
		
		current_db = extras.getInt(EXT_CURRENT_DB);
		chord_type = extras.getString(EXT_CHORD_TYPE);
		PACKAGE_NAME = getApplicationContext().getPackageName();
		// setTheme must run before setContentView for the theme to apply to the inflated layout.
		switch (this.theme_id) {
			case (0): this.setTheme(R.style.MyAppTheme); this.theme_prefix = "theme_dark_"; this.theme_prefix_chord = "theme_dark_"; break;
			case (1): this.setTheme(R.style.Theme_White); this.theme_prefix = "theme_light_"; this.theme_prefix_chord = "theme_light_"; break;
			case (2): this.setTheme(R.style.Theme_Grunge_Paper); this.theme_prefix = "theme_grungepaper_"; this.theme_prefix_chord = "theme_light_"; break;
			case (3): this.setTheme(R.style.Theme_Music); this.theme_prefix = "theme_music_"; this.theme_prefix_chord = "theme_dark_"; break;
			case (4): this.setTheme(R.style.Theme_Rose); this.theme_prefix = "theme_rose_"; this.theme_prefix_chord = "theme_light_"; break;
			case (5): this.setTheme(R.style.Theme_Jeans); this.theme_prefix = "theme_jeans_"; this.theme_prefix_chord = "theme_dark_"; break;
			case (6): this.setTheme(R.style.Theme_Notepad); this.theme_prefix = "theme_notepad_"; this.theme_prefix_chord = "theme_light_"; break;
			default: this.setTheme(R.style.MyAppTheme); this.theme_prefix = "theme_dark_"; this.theme_prefix_chord = "theme_dark_"; break;
		}

		// chord_type "0" selects guitar, and any other value, including "1", selects ukulele. If
		// the extra is missing, chord_type is null and equals throws here.
		if (chord_type.equals("0")){
			table_name = "chords";
			ending = "";
			chord_length = 6;
			chord_base_width = 360;
		}else{
			table_name = "uk_chords";
			ending = "_ukulele";
			chord_length = 4;
			chord_base_width = 260;
		}
				
		// Names are built from the chord prefix and the instrument suffix; for example, the dark
		// theme with ukulele resolves theme_dark_chord_base_ukulele.
		chord_base = this.getResources().getIdentifier(PACKAGE_NAME + ":drawable/"+this.theme_prefix_chord+"chord_base"+ending, null, null);
		chord_base_unknown = this.getResources().getIdentifier(PACKAGE_NAME + ":drawable/"+this.theme_prefix_chord+"chord_base_unknown"+ending, null, null);
		string_o = this.getResources().getIdentifier(PACKAGE_NAME + ":drawable/"+this.theme_prefix_chord+"o", null, null);
		string_x = this.getResources().getIdentifier(PACKAGE_NAME + ":drawable/"+this.theme_prefix_chord+"x", null, null);
		
		if (chord_type.equals("0")){
	        this.setContentView(R.layout.tune);
		}else{
			this.setContentView(R.layout.tune_ukulele);
		}

		
		Toolbar tool = (Toolbar) findViewById(R.id.toolbar);
	    setSupportActionBar(tool);		
		// my_Theme_Changer needs the content view in place, since it looks up ll_back.
		my_Theme_Changer();
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Only the ukulele layout has sv_ukulele; its background follows the dark or light chord
		// set.
		if (chord_type.equals("1")){
	        ScrollView sv = (ScrollView) findViewById(R.id.sv_ukulele);
	        if ( this.theme_prefix_chord.equals("theme_dark_")){
	        	sv.setBackgroundResource(R.drawable.scrollback_dark_type);
	        }else{
	        	sv.setBackgroundResource(R.drawable.scrollback_light_type);
	        }
		}

		
		// The first tuner is built here with the stored tuning; the rows built below only rebuild
		// it when another tuning is tapped.
		my_Start();
		
		if (chord_type.equals("1")){
			String[] array_types = new String[3];
			array_types[0] = this.getResources().getString(R.string.dialog_ukulele_type1);
			array_types[1] = this.getResources().getString(R.string.dialog_ukulele_type2);
			array_types[2] = this.getResources().getString(R.string.dialog_ukulele_type3);
			
	        // The background of the selected row uses the full theme prefix, while the empty one
	        // uses the chord prefix.
	        chord_background_type = this.getResources().getIdentifier(PACKAGE_NAME + ":drawable/"+this.theme_prefix+"chordbackground_type", null, null);
	        chord_background_empty = this.getResources().getIdentifier(PACKAGE_NAME + ":drawable/chord_"+this.theme_prefix_chord+"chordbackgroundempty", null, null);
	        
			ll_ukulele_back = new LinearLayout[3];
			
			ll_chord = new LinearLayout(this.getApplicationContext());
			ll_chord.setOrientation(LinearLayout.VERTICAL);
					
			ScrollView sv = (ScrollView) findViewById(R.id.sv_ukulele);
			sv.addView(ll_chord);
			sv.setVerticalScrollBarEnabled(false);
								
			tv_chord = new TextView[3];
			
			LinearLayout.LayoutParams mParam_middle = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
		            LinearLayout.LayoutParams.WRAP_CONTENT);

			// The highlighted row starts at the stored tuning, so tuning 1 highlights row 0.
			previous_ukulele = ukulele_tuning-1;
			
			for (int i = 0; i < 3; i++){
				
				ll_ukulele_back[i] = new LinearLayout(this);
				
				ll_ukulele_back[i].setOrientation(LinearLayout.VERTICAL);
				ll_chord.addView(ll_ukulele_back[i]);
				
				tv_chord[i] = new TextView(this);
												
				final int global_i = i;

				if (i == (ukulele_tuning-1)){
					ll_ukulele_back[i].setBackgroundResource(chord_background_type);						
				}else{
					ll_ukulele_back[i].setBackgroundResource(chord_background_empty);
				}
				
				tv_chord[i].setText(array_types[i]);
				tv_chord[i].setTextSize(listview_fontsize);
				ll_ukulele_back[i].addView(tv_chord[i], mParam_middle);

				ll_ukulele_back[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {						
						// A tap on the row already selected does nothing. Otherwise the new row is
						// highlighted, the old one is cleared, and ukulele_tuning becomes the row
						// index plus one, so row 2 selects tuning 3 and array_notes[3].
						if (previous_ukulele != global_i){
							ll_ukulele_back[global_i].setBackgroundResource(chord_background_type);
							ll_ukulele_back[previous_ukulele].setBackgroundResource(chord_background_empty);
							previous_ukulele = global_i;
							ukulele_tuning = previous_ukulele+1;
							
							// Playback is stopped and the player released before my_Start rebuilds
							// the string buttons and replaces it, so no sample keeps looping for
							// the old tuning.
							if (m.isPlaying()){
								// Blanks the current diagram and clears current_on, so all the
								// rebuilt buttons start off.
								my_Procedure("xxxxxx", "000000", "0", "1");
								current_on = -1;
								m.stop();
							}else{
								m.reset();
							}
							m.release();
							
							my_Start();
						}
					}
				});

			}

		}
		
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }    
	
    /**
     * Every item first stops a playing sample. It then either goes back or starts another screen
     * with the same request code. With SINGLE_TOP and CLEAR_TOP together, an existing instance of
     * the target in the task is brought to the top, with the screens above it closed, and receives
     * the intent instead of a new instance being stacked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent();
        switch (item.getItemId()){
                case android.R.id.home:
            			if( m.isPlaying() ) {
            				m.stop();
            				m.reset();
            			}
            			this.onBackPressed();
            			return true;         
                case R.id.menu_chord_generator:
            			if( m.isPlaying() ) {
            				m.stop();
            				m.reset();
            			}
            			 intent.setClass(this, ChordActivity.class);
            			 intent.putExtra(EXT_CURRENT_DB, this.current_db);
            			 intent.putExtra(EXT_CHORD_TYPE, "0");
            			 intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            			 this.startActivityForResult(intent, MAIN_REQUST_CODE);
            			 
                         return true;
                case R.id.menu_chord_generator2:
    					if( m.isPlaying() ) {
    						m.stop();
    						m.reset();
    					}    					
    					 intent.setClass(this, ChordActivity.class);
    					 intent.putExtra(EXT_CURRENT_DB, this.current_db);
    					 intent.putExtra(EXT_CHORD_TYPE, "1");
            			 intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            			 this.startActivityForResult(intent, MAIN_REQUST_CODE);
            			 
                         return true;
                case R.id.menu_tune:
            			if( m.isPlaying() ) {
            				m.stop();
            				m.reset();
            			}

            			 // Targets this same activity class with chord_type "0", the guitar tuner;
            			 // menu_tune_uk below passes "1" for the ukulele tuner.
            			 intent.setClass(this, TuneActivity.class);
            			 intent.putExtra(TuneActivity.EXT_CURRENT_DB, this.current_db);
            			 intent.putExtra(TuneActivity.EXT_CHORD_TYPE, "0");
            			 intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            			 this.startActivityForResult(intent, MAIN_REQUST_CODE);
            			 
                         return true;
                case R.id.menu_options:
            			if( m.isPlaying() ) {
            				m.stop();
            				m.reset();
            			}
            			
           			 	intent.setClass(this, SettingsActivity.class);
           			 	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	           			 this.startActivityForResult(intent, MAIN_REQUST_CODE);
	           			 
                        return true;
                case R.id.menu_tune_uk:
        			if( m.isPlaying() ) {
        				m.stop();
        				m.reset();
        			}
        			
	   			 	intent.setClass(this, TuneActivity.class);
	   			 	intent.putExtra(TuneActivity.EXT_CURRENT_DB, this.current_db);
	   			 	intent.putExtra(TuneActivity.EXT_CHORD_TYPE, "1");	   			 	
		   			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			   		this.startActivityForResult(intent, MAIN_REQUST_CODE);
	           			 
		            return true;
                default:
                        return super.onOptionsItemSelected(item);
        }
	}

	@Override
	public void onBackPressed() {
		 super.onBackPressed();
	}
	
	TextView[] tv_chord;
	
	/**
	 * Renders a chord diagram into a new bitmap and sets it on im_chord, which must already exist.
	 * In strings, 'x' marks a muted string and any other character is a hex fret digit. fingers
	 * has a finger digit per string, with '0' for none. barre is "0" or three hex digits, and the
	 * first hex digit of root is the top fret shown. Only the first chord_length characters are
	 * read, so ukulele calls can pass six-character strings.
	 */
	public void my_Procedure ( String strings, String fingers, String barre, String root )
	{
	    BitmapFactory.Options opts = new BitmapFactory.Options();
	    
	    // Integer division halves chord_base_width before rounding, so guitar gets 180 by 210
	    // pixels and ukulele 130 by 210.
	    Bitmap result = Bitmap.createBitmap(Math.round(this.chord_base_width/2), 210, Bitmap.Config.ARGB_8888);
	    
	    // Decoding with sample size 2 loads each drawable at half size, which matches the
	    // half-width bitmap.
	    opts.inSampleSize = 2;
	    opts.outWidth = Math.round(this.chord_base_width/2);
	    opts.outHeight = 210;
	    
	    Canvas canvas = new Canvas(result);
	    // With the canvas density at 160, every offset below of the form x*160/(2*160) reduces to
	    // x/2 pixels.
	    canvas.setDensity(160);
	    
	    // Strings of all zeros mean no known chord: the base and the unknown overlay are drawn,
	    // and a tap on the image shows a toast.
	    if (strings.equals("000000")){
	    	Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), this.chord_base, opts);   //open base
			
	    	canvas.drawBitmap(bmp, 0f,  0f, null);
			canvas.drawBitmap(bmp, 0f,  0f, null);			

			bmp.recycle();
			
			bmp = BitmapFactory.decodeResource(this.getResources(), this.chord_base_unknown, opts);   //open unknown-chord overlay

	    	canvas.drawBitmap(bmp, 0f,  0f, null);			

			bmp.recycle();			
			
			im_chord.setImageBitmap(result);					
			
			im_chord.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	Toast.makeText(getApplicationContext(), getResources().getString(R.string.chord_no_chord), Toast.LENGTH_SHORT).show();
			    }
			});			
			
	    }else{
	    
	    int rootPoz = 0;
	    
	    Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), this.chord_base, opts);   //open base

		canvas.drawBitmap(bmp, 0f,  0f, null);
		canvas.drawBitmap(bmp, 0f,  0f, null);
				

	  	bmp.recycle();
    
		for (int i = 0; i < this.chord_length; i++){
			if (strings.charAt(i) == 'x'){
				bmp = BitmapFactory.decodeResource(this.getResources(), this.string_x, opts);   //open x									
			}else{
				bmp = BitmapFactory.decodeResource(this.getResources(), this.string_o, opts);   //open o
			}
			// Marker column for string i is (300-(5-i)*50)/2 pixels once the density factors
			// cancel, so i=0 sits at 25, i=3 at 100 and i=5 at 150.
			float left_temp = (float) (300-(5-i)*50)*160;
			canvas.drawBitmap(bmp, left_temp/(opts.inSampleSize*160),  0f, null);
			canvas.drawBitmap(bmp, left_temp/(opts.inSampleSize*160),  0f, null);
			
			bmp.recycle();
	    }
		
		// The first character of root is parsed as hex, so "1" gives 1 and "a" gives 10; it
		// offsets every fret row below.
		rootPoz = Integer.parseInt(""+root.charAt(0), 16);


		// Fret-number strip named after the first character of root, for example theme_dark_fret1.
		int fret_temp = this.getResources().getIdentifier(PACKAGE_NAME + ":drawable/"+this.theme_prefix_chord+"fret" + root.charAt(0), null, null);

		bmp = BitmapFactory.decodeResource(this.getResources(), fret_temp, opts);   //open fret
		
		canvas.drawBitmap(bmp, 0,  0, null);	
		canvas.drawBitmap(bmp, 0,  0, null);			

		bmp.recycle();
		

		if (!barre.equals("0")){			

			// barre[0] is the barre fret, made relative to root, and barre[1] and barre[2] name
			// the drawable. With barre "315" and root "1", top_barre is 3, the drawable is
			// barre15, and it is drawn 60 pixels down, since each row is 60/2=30 pixels.
			int top_barre = Integer.parseInt(""+barre.charAt(0), 16) - Integer.parseInt(""+root.charAt(0), 16)+1;	    				
			int barre_temp = this.getResources().getIdentifier(PACKAGE_NAME + ":drawable/"+this.theme_prefix_chord+"barre" + Integer.parseInt(""+barre.charAt(1), 16)+Integer.parseInt(""+barre.charAt(2), 16), null, null);

			bmp = BitmapFactory.decodeResource(this.getResources(), barre_temp, opts);   //open barre

			canvas.drawBitmap(bmp, 0,  (top_barre-1)*60*160 /(opts.inSampleSize*160), null);
			
			bmp.recycle();
			
			 
		}

		
		for (int i = 0; i < this.chord_length; i++){
		    // Muted strings get no note, and neither does any string whose character equals the
		    // first character of root minus one. With root "1" that character is '0', so open
		    // strings keep only their o marker.
		    if (strings.charAt(i) != 'x' && strings.charAt(i) != (root.charAt(0)-1)){

		    	// Row relative to root: fret 3 with root 1 gives top 3 and a y offset of (3-1)*30
		    	// = 60 pixels.
		    	int top = Integer.parseInt(""+strings.charAt(i), 16) - rootPoz+1;			   
				int note_temp = this.getResources().getIdentifier(PACKAGE_NAME + ":drawable/"+this.theme_prefix_chord+"note", null, null);

				bmp = BitmapFactory.decodeResource(this.getResources(), note_temp, opts);   //open note
								
				float left_temp = (float) (300-(5-i)*50)*160;
				
				canvas.drawBitmap(bmp, left_temp/(opts.inSampleSize*160),  ((top-1)*60*160) /(opts.inSampleSize*160), null);
				
				bmp.recycle();			

				// A finger digit is drawn over the note at the same spot; for example, '2'
				// resolves theme_dark_finger2.
				if (fingers.charAt(i) != '0'){
					char char_finger = fingers.charAt(i);
					
					String finger = ""+char_finger;
					int finger_temp = this.getResources().getIdentifier(PACKAGE_NAME + ":drawable/"+this.theme_prefix_chord+"finger"+finger, null, null);

					bmp = BitmapFactory.decodeResource(this.getResources(), finger_temp, opts);   //open finger

					canvas.drawBitmap(bmp, left_temp/(opts.inSampleSize*160),  ((top-1)*60*160) /(opts.inSampleSize*160), null);
					
					bmp.recycle();						
				}									
		    }
		}
		
		im_chord.setImageBitmap(result);
	    }						
	}
	
	/**
	 * Request code passed to every startActivityForResult call from the menu.
	 */
	public final static int MAIN_REQUST_CODE = 14;
	

	/**
	 * Sets the ll_back background for themes 2 to 6, while themes 0, 1 and unknown ids keep the
	 * layout's own background. Theme 2 uses its drawable as it is. Themes 3 to 6 decode a bitmap,
	 * tile it in both directions and scale it to the screen density. Before API 16 (JELLY_BEAN)
	 * only setBackgroundDrawable exists, hence the version checks.
	 */
	public void my_Theme_Changer(){
	    DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		int density = metrics.densityDpi;

		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
	    
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		
		BitmapDrawable background;			
		
		switch (this.theme_id){
		case 2:
			if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {
				ll_back.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.theme_grungepaper_background));
			} else {
				ll_back.setBackground(this.getResources().getDrawable(R.drawable.theme_grungepaper_background));
			}
			break;		
		case 3:
			background = new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(), R.drawable.theme_music_background));
			background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			background.setTargetDensity(density);
			
			if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {
				ll_back.setBackgroundDrawable(background);
			} else {
				ll_back.setBackground(background);
			}		
			break;
		case 4:
			background = new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(), R.drawable.theme_rose_background));
			background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			background.setTargetDensity(density);

			if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {
				ll_back.setBackgroundDrawable(background);
			} else {
				ll_back.setBackground(background);
			}		
			break;		
		case 5:
			background = new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(), R.drawable.theme_jeans_background));
			background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			background.setTargetDensity(density);

			if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {
				ll_back.setBackgroundDrawable(background);
			} else {
				ll_back.setBackground(background);
			}		
			break;		
		case 6:
			background = new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(), R.drawable.theme_notepad_background));
			background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			background.setTargetDensity(density);

			if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN) {
				ll_back.setBackgroundDrawable(background);
			} else {
				ll_back.setBackground(background);
			}		
			break;		
		}	
	}
		
	
	/**
	 * Builds the tuner for the current chord_type and tuning: a new player, an empty diagram, and
	 * one button per string. ll_image and ll_tune are cleared first, so this can run again after a
	 * tuning change.
	 */
	public void my_Start(){
		// A new button array and a new player replace the old ones; the tuning-row handler
		// releases the old player before it calls this.
		tv_string = new TextView[chord_length];
		
		m = new MediaPlayer();
		
	    LinearLayout.LayoutParams mParam_first = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
	            LinearLayout.LayoutParams.WRAP_CONTENT);	
	    
	    LinearLayout.LayoutParams mParam_middle = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
	            LinearLayout.LayoutParams.WRAP_CONTENT);
	    
		LinearLayout ll_image = (LinearLayout) findViewById(R.id.ll_image);
		ll_image.setLayoutParams(mParam_first);
		ll_image.setGravity(Gravity.CENTER);			

		// A fresh ImageView must exist before my_Procedure draws into im_chord; the empty diagram
		// uses all strings muted and root "1".
		im_chord = new ImageView(this.getBaseContext());	
  
		my_Procedure("xxxxxx", "000000", "0", "1");
				
		// removeAllViews drops a diagram left by an earlier run before the new one is added.
		ll_image.removeAllViews();
		ll_image.addView(im_chord, mParam_first);
		
		LinearLayout ll_tune = (LinearLayout) findViewById(R.id.ll_tune);
		ll_tune.removeAllViews();				    
		ll_tune.setLayoutParams(mParam_first);
		ll_tune.setGravity(Gravity.CENTER);
		ll_tune.setOrientation(LinearLayout.HORIZONTAL);		
		
		for (int i = 0; i < this.chord_length; i++){
			tv_string[i] = new TextView(this.getBaseContext());
			
			// Off-state key background and text colour per theme. Themes 3 and 4 share the dark
			// off key but have their own on keys in the click handler.
			switch (this.theme_id){
			case 0: tv_string[i].setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo); tv_string[i].setTextColor(Color.WHITE); break;
			case 1: tv_string[i].setBackgroundResource(R.drawable.btn_keyboard_key_light_normal_off_holo); tv_string[i].setTextColor(Color.BLACK); break;
			case 2: tv_string[i].setBackgroundResource(R.drawable.btn_keyboard_key_grungepaper_normal_off_holo); tv_string[i].setTextColor(Color.WHITE); break;
			case 3: tv_string[i].setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo); tv_string[i].setTextColor(Color.WHITE); break;
			case 4: tv_string[i].setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo); tv_string[i].setTextColor(Color.WHITE); break;
			case 5: tv_string[i].setBackgroundResource(R.drawable.btn_keyboard_key_jeans_normal_off_holo); tv_string[i].setTextColor(Color.WHITE); break;
			case 6: tv_string[i].setBackgroundResource(R.drawable.btn_keyboard_key_grungepaper_normal_off_holo); tv_string[i].setTextColor(Color.WHITE); break;
			default: tv_string[i].setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo); tv_string[i].setTextColor(Color.WHITE); break;
			}			
			
			tv_string[i].setGravity(Gravity.CENTER);
			
			  if (chord_type.equals("0")){
				  // setText takes a resource id looked up by name, for example layout_desc_E for
				  // guitar string 0 or layout_desc_Fis for string 2 of tuning 3.
				  tv_string[i].setText(this.getResources().getIdentifier(PACKAGE_NAME + ":string/layout_desc_" +array_notes[0][i], null, null));
				  // Height is twice the measured text height for guitar and 1.75 times it for
				  // ukulele, truncated to int.
				  tv_string[i].setHeight(getTextViewHeight( tv_string[i]) * 2);
			  }else{
				  tv_string[i].setText(this.getResources().getIdentifier(PACKAGE_NAME + ":string/layout_desc_" +array_notes[ukulele_tuning][i], null, null));
				  tv_string[i].setHeight((int) (getTextViewHeight( tv_string[i]) * 1.75) );
			  }
			 
			ll_tune.addView(tv_string[i], mParam_middle);

			final int global_i = i;
					
			tv_string[i].setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	
			    		// First turns off whichever string is on, including the tapped one: blank
			    		// diagram, off background, and stop. After stop, isPlaying is false, so
			    		// the next branch calls reset and puts the player back to idle for the
			    		// next setDataSource.
			    		if (current_on != -1){
							LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
						            LinearLayout.LayoutParams.WRAP_CONTENT);									    	
							LinearLayout ll_image = (LinearLayout) findViewById(R.id.ll_image);
				    		ll_image.removeAllViews();
							ll_image.setLayoutParams(mParam);
										 

							im_chord = new ImageView(getBaseContext());	
							my_Procedure("xxxxxx", "000000", "0", "1");
							
							ll_image.addView(im_chord, mParam);
				    	
							switch (theme_id){
							case 0: tv_string[current_on].setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo); break;
							case 1: tv_string[current_on].setBackgroundResource(R.drawable.btn_keyboard_key_light_normal_off_holo); break;
							case 2: tv_string[current_on].setBackgroundResource(R.drawable.btn_keyboard_key_grungepaper_normal_off_holo); break;
							case 3: tv_string[current_on].setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo); break;
							case 4: tv_string[current_on].setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo); break;
							case 5: tv_string[current_on].setBackgroundResource(R.drawable.btn_keyboard_key_jeans_normal_off_holo); break;
							case 6: tv_string[current_on].setBackgroundResource(R.drawable.btn_keyboard_key_grungepaper_normal_off_holo); break;
							default: tv_string[current_on].setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo); break;
							}    	
							
							if (m.isPlaying()){
								m.stop();
							}else{
								m.reset();
							}
			    		}
			    		// A tap on the string that is on turns it off and leaves current_on at -1.
			    		if (current_on == global_i){
							LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
						            LinearLayout.LayoutParams.WRAP_CONTENT);									    	
							LinearLayout ll_image = (LinearLayout) findViewById(R.id.ll_image);
				    		ll_image.removeAllViews();
							ll_image.setLayoutParams(mParam);
										 

							im_chord = new ImageView(getBaseContext());	
							my_Procedure("xxxxxx", "000000", "0", "1");
							
							ll_image.addView(im_chord, mParam);
				    	
							switch (theme_id){
							case 0: v.setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo); break;
							case 1: v.setBackgroundResource(R.drawable.btn_keyboard_key_light_normal_off_holo); break;
							case 2: v.setBackgroundResource(R.drawable.btn_keyboard_key_grungepaper_normal_off_holo); break;
							case 3: v.setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo); break;
							case 4: v.setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo); break;
							case 5: v.setBackgroundResource(R.drawable.btn_keyboard_key_jeans_normal_off_holo); break;
							case 6: v.setBackgroundResource(R.drawable.btn_keyboard_key_grungepaper_normal_off_holo); break;
							default: v.setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_off_holo); break;
							}    	
				    		current_on = -1;
				    		
							if (m.isPlaying()){
								m.stop();
							}else{
								m.reset();
							}
			    		}else{
			    			
							LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
							            LinearLayout.LayoutParams.WRAP_CONTENT);									    	
							LinearLayout ll_image = (LinearLayout) findViewById(R.id.ll_image);
				    		ll_image.removeAllViews();
							ll_image.setLayoutParams(mParam);
										 

							im_chord = new ImageView(getBaseContext());	
				    		// The diagram marks only the tapped string as open; indexes 4 and 5
				    		// occur only for guitar, since ukulele has four buttons.
				    		switch (global_i){
				    		case 0: my_Procedure("0xxxxx", "000000", "0", "1"); break;
				    		case 1: my_Procedure("x0xxxx", "000000", "0", "1"); break;
				    		case 2: my_Procedure("xx0xxx", "000000", "0", "1"); break;
				    		case 3: my_Procedure("xxx0xx", "000000", "0", "1"); break;
				    		case 4: my_Procedure("xxxx0x", "000000", "0", "1"); break;
				    		case 5: my_Procedure("xxxxx0", "000000", "0", "1"); break;
				    		}
				    		
							ll_image.addView(im_chord, mParam);
							
							switch (theme_id){
							case 0: v.setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_on_holo); break;
							case 1: v.setBackgroundResource(R.drawable.btn_keyboard_key_light_normal_on_holo); break;
							case 2: v.setBackgroundResource(R.drawable.btn_keyboard_key_grungepaper_normal_on_holo); break;
							case 3: v.setBackgroundResource(R.drawable.btn_keyboard_key_music_normal_on_holo); break;
							case 4: v.setBackgroundResource(R.drawable.btn_keyboard_key_rose_normal_on_holo); break;
							case 5: v.setBackgroundResource(R.drawable.btn_keyboard_key_jeans_normal_on_holo); break;
							case 6: v.setBackgroundResource(R.drawable.btn_keyboard_key_grungepaper_normal_on_holo); break;
							default: v.setBackgroundResource(R.drawable.btn_keyboard_key_dark_normal_on_holo); break;
							}    	
							
				    		current_on = global_i;
				    		
							if (m.isPlaying()){
								m.stop();
							}else{
								m.reset();
							}				    		
				    		
				    		m.setAudioStreamType(AudioManager.STREAM_MUSIC);
				    		
							// Attach a SubtitleController via reflection so the player has a subtitle anchor set
							try {
								// Any failure in this block, such as a class missing on the
								// running platform, is caught below and playback goes ahead
								// without it. Only an IllegalAccessException on mHandler returns
								// from onClick and skips loading the sample.
								Class clazz = Class.forName("android.media.MediaTimeProvider");
								Class clazz2 = Class.forName("android.media.SubtitleController");
								Class clazz3 = Class.forName("android.media.SubtitleController$Anchor");
								Class clazz4 = Class.forName("android.media.SubtitleController$Listener");		
								
								Constructor c = clazz2.getConstructor(android.content.Context.class, clazz, clazz4);
								Object o = c.newInstance(getBaseContext(), null, null);

							    Field field = clazz2.getDeclaredField("mHandler");
							    field.setAccessible(true);
							    try {
							        field.set(o, new Handler());
							    } catch (IllegalAccessException e) {
							        return;
							    } finally {
							        field.setAccessible(false);
							    }		
								
						        
								Method method = m.getClass().getMethod("setSubtitleAnchor", clazz2, clazz3);
								method.invoke(m, o, null);
							} catch (Exception e) {
							}
				    		
				    		AssetFileDescriptor afd = null;
				    		System.out.println("global_i global_i == " + global_i);
				    		try {
				    			if (chord_type.equals("0")){
				    				// Guitar reads row 0 of array_samples and ukulele reads the
				    				// row of the current tuning; for example, tuning 2, string 1
				    				// opens ukulele/1_0.ogg.
				    				afd = getAssets().openFd(array_samples[0][global_i]);
				    			}else{
				    				afd = getAssets().openFd(array_samples[ukulele_tuning][global_i]);
				    			}
								
							} catch (IOException e) {
								e.printStackTrace();									
							}
		
							try {
								// The offset and length pick out this asset's bytes within the
								// descriptor returned by openFd.
								m.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
							} catch (IllegalArgumentException e) {
								e.printStackTrace();									
							} catch (IllegalStateException e) {
								e.printStackTrace();									
							} catch (IOException e) {
								e.printStackTrace();									
							}
		
							try {
								// The player holds its own reference once setDataSource returns,
								// so the asset descriptor is closed right away.
								afd.close();
							} catch (IOException e) {
								e.printStackTrace();									
							}
		
							AudioManager mgrAudio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
							
							m.setVolume(mgrAudio.getStreamVolume(AudioManager.STREAM_MUSIC),mgrAudio.getStreamVolume(AudioManager.STREAM_MUSIC));
		
							// Looping keeps the string sounding until it is tapped again, another
							// string is tapped, or the screen pauses.
							m.setLooping(true);
							// Preparation runs in the background, and the listener starts playback
							// when it completes.
							m.prepareAsync();
		
							m.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {								
									mp.start();
								}
							});
		
				    		}
			    	
			    }
			});
			
			
		}
	}	
	

	
    /**
     * Measures the view with a width of at most the screen width and an unbounded height, and
     * returns the height its current text and text size need. Display.getSize exists from API 13
     * (HONEYCOMB_MR2), so older versions use getWidth.
     */
    public static int getTextViewHeight(TextView textView) {
        WindowManager wm = (WindowManager)textView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int deviceWidth = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            deviceWidth = size.x;
        } else {
            deviceWidth = display.getWidth();
        }

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        return textView.getMeasuredHeight();
    }	
}
