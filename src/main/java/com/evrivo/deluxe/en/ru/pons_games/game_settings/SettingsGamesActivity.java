/*
 * Shows the games settings screen inside the navigation drawer, with a list of five games and a
 * selector of three language variants. onCreate moves a stored preference to its current key and
 * reads the saved variant index from it. It then builds the game list and inflates the selector
 * row, attaches a click listener to each variant, and simulates a tap on the saved one. The static
 * previewEnabled flag is recomputed from demo and promo mode in onCreate and again in onResume. On
 * phones, the preview container's orientation follows the device configuration.
 */
package com.evrivo.deluxe.en.ru.pons_games.game_settings;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvibex.MainNavDrawerActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.DrawerHost;
import com.evrivo.deluxe.en.ru.DrawerItem;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;
import com.evrivo.deluxe.en.ru.util.ViewUtils;
import com.evrivo.deluxe.en.ru.pons_games.alphabet_soup.AlphabetSoupFragment;
import com.evrivo.deluxe.en.ru.pons_games.memory.MemoryFragment;
import com.evrivo.deluxe.en.ru.pons_games.profitest.ProfitestFragment;
import com.evrivo.deluxe.en.ru.pons_games.snake.SnakeFragment;
import com.evrivo.deluxe.en.ru.pons_games.wordcombination.WordcombinatorFragment;

import java.util.ArrayList;
import java.util.List;

public class SettingsGamesActivity extends MainNavDrawerActivity implements
	AdapterView.OnItemSelectedListener, DrawerHost {

    /**
     * Static and set in both onCreate and onResume: true only when the app is in neither demo nor
     * promo mode.
     */
    public static Boolean previewEnabled;

    private int selectedVariant;
    public static int layoutVariant;
    ArrayList<Boolean> selectedFlags;

    
    private final String savedStateKey = "saved_state";
    
    /**
     * Holds the three language-variant rows in order, so a variant index of 0, 1 or 2 picks one of
     * them.
     */
    List<View> variantViews;
    
    int pendingIndex;

    //Game classes
    Class gameClasses[];
    private ListView gameList;
    private ArrayList<String> gameTitles;
    private GamesChangeAdapter gameListAdapter;

    //language vars
    String primaryLanguage;
    String secondaryLanguage;
    String interfaceLanguage;

    boolean previewFlag;

    /**
     * Drawer callback that resets the action bar title and subtitle to the games settings strings.
     */
    @Override
    public final void onItemSelected2(DrawerItem drawerItem) {
        getSupportActionBar().setTitle(getResources().getString(R.string.games_settings_title));
        getSupportActionBar().setSubtitle(getResources().getString(R.string.menu_settings));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
	int i;
	super.onCreate(savedInstanceState);

	SharedPreferences settings = getPreferences(MODE_PRIVATE);

	// moves the value stored under the old language-pair key to the current key
	if(settings.contains(LaunchApplication.getCurrentProduct().langFrom + LaunchApplication.getCurrentProduct().langTo)){
            final String gameLang = settings.getString(LaunchApplication.getCurrentProduct().langFrom + LaunchApplication.getCurrentProduct().langTo, "0");
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(LaunchApplication.getCurrentProduct().code, gameLang);
            editor.remove(LaunchApplication.getCurrentProduct().langFrom + LaunchApplication.getCurrentProduct().langTo);
            editor.commit();
        }
	// Defaults to "0" when nothing is stored. The string must parse as an integer from 0 to 2
	// because it indexes variantViews further down.
	selectedVariant = Integer.parseInt(settings.getString(LaunchApplication.getCurrentProduct().code, "0"));

	previewEnabled = !LaunchApplication.isDemoMode() && !LaunchApplication.isPromoMode();

	interfaceLanguage = LaunchApplication.getCurrentProduct().code;

	// Listed in the same order as gameTitles below, so the two stay index-aligned; keep them in
	// step when adding or reordering a game.
	gameClasses = new Class[] {
		MemoryFragment.class,
		WordcombinatorFragment.class,
		SnakeFragment.class,
		AlphabetSoupFragment.class,
		ProfitestFragment.class};

	variantViews = new ArrayList<View>();
	selectedFlags = new ArrayList<Boolean>();

	gameTitles = new ArrayList<String>();
	gameTitles.add(getResources().getString(R.string.memory));
	gameTitles.add(getResources().getString(R.string.word_combinator));
	gameTitles.add(getResources().getString(R.string.snake));
	gameTitles.add(getResources().getString(R.string.alphabet_soup));
	gameTitles.add(getResources().getString(R.string.profi_test));

	// The drawer frame is inflated first, and the tablet or phone settings layout is attached into
	// its content_frame before the whole tree becomes the content view.
	View content = getLayoutInflater().inflate(R.layout.mdrawer_layout, null);

	getSupportActionBar().setTitle(getResources().getString(R.string.games_settings_title));
	getSupportActionBar().setDisplayUseLogoEnabled(false);
	getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().getIconResource(getResources(), getPackageName()));

	getLayoutInflater().inflate(
		LayoutUtils.isTablet() ?
			R.layout.settings_games_layout :
			R.layout.settings_games_layout_mini,
			(ViewGroup) content.findViewById(R.id.content_frame), true);
	setContentView(content);
        setupDrawer(content);

	//gameList
	gameListAdapter = new GamesChangeAdapter(this, gameTitles);
	gameList = (ListView) findViewById(R.id.listgames);
	gameList.setAdapter(gameListAdapter);

	ViewUtils.fitListHeight(gameList, this);
	gameList.setOnItemClickListener(new GamesItemClickListener(this));

	//add all for language selector
	LinearLayout allGameLangs = (LinearLayout) findViewById(R.id.allgamelangs);
	final View currentListItem;

	if (LayoutUtils.isTablet()) {
	    currentListItem = getLayoutInflater().inflate(R.layout.settings_changelang, null);
	} else {
	    currentListItem = getLayoutInflater().inflate(R.layout.settings_changelang_smart, null);
	}


	String primary = LaunchApplication.getCurrentProduct().langFrom;
	String secondary = LaunchApplication.getCurrentProduct().langTo;
	// When German is the target language the pair is swapped so that German comes first. For en to
	// de this gives primary de and secondary en, so the drawables looked up are games_de_en and
	// games_en_de.
	if("de".equals(secondary)){
	    primary =  secondary;
	    secondary = LaunchApplication.getCurrentProduct().langFrom;
	}
	int flag1id = getResources().getIdentifier(String.format("games_%s_%s", primary, secondary), "drawable", getPackageName());
	// getIdentifier returns 0 when no drawable of that name exists, so in that case the image
	// keeps its layout default.
	if(flag1id > 0){
	    ((ImageView)currentListItem.findViewById(R.id.firstlanguage)).setImageResource(flag1id);
	}
	int flag2id = getResources().getIdentifier(String.format("games_%s_%s", secondary, primary), "drawable", getPackageName());
	if(flag2id > 0){
	    ((ImageView)currentListItem.findViewById(R.id.secondlanguage)).setImageResource(flag2id);
	}
	((ImageView)currentListItem.findViewById(R.id.both)).setImageResource(R.drawable.bothlanguage);

	LinearLayout varOne = (LinearLayout) currentListItem.findViewById(R.id.varone);
	LinearLayout varTwo = (LinearLayout) currentListItem.findViewById(R.id.vartwo);
	LinearLayout varThree = (LinearLayout) currentListItem.findViewById(R.id.varthree);

	variantViews.add(varOne);
	variantViews.add(varTwo);
	variantViews.add(varThree);

	allGameLangs.addView(currentListItem);

	// Each row gets a listener bound to its own position: 0, 1 or 2.
	for(i = 0; i < variantViews.size(); i++){
	    final int j = i;

	    variantViews.get(j).setOnClickListener(new LanguageClickListener(this, j));

	}
	// Simulates a tap on the stored variant so its click listener applies the saved choice at
	// startup; the index must be 0 to 2.
	variantViews.get(selectedVariant).performClick();

	((TextView)findViewById(R.id.settings_change_own_vocabulary)).setOnClickListener(new BackClickListener(this));

	// On phones only, the preview container's orientation is set from the current configuration,
	// and onConfigurationChanged repeats this after a rotation.
	if (!LayoutUtils.isTablet()) {
	    LinearLayout layout = (LinearLayout) findViewById(R.id.layout_games_preview);
	    layout.setOrientation(getResources().getConfiguration().orientation);
	}
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);

	// The same phone-only step as in onCreate, run again with the new configuration's orientation.
	if (!LayoutUtils.isTablet()) {
	    LinearLayout layout = (LinearLayout) findViewById(R.id.layout_games_preview);
	    layout.setOrientation(newConfig.orientation);
	}
    }

    /* Finishes the activity when the back key is pressed */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the superclass handler is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
	    finish();
	    return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	// unused
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
	// unused
    }

    @Override
    protected void onResume() {
	super.onResume();

	// Recomputed on each resume. A new adapter is then set so that the list is rebuilt after the
	// flag changes.
	previewEnabled = !LaunchApplication.isDemoMode() && !LaunchApplication.isPromoMode();

	gameListAdapter = new GamesChangeAdapter(this, gameTitles);
	gameList.setAdapter(gameListAdapter);
    }

    @Override
    public final Screen getType() {
        return Screen.PONS_GAMES;
    }
}
