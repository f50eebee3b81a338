/*
 * Runs the card game screen: it builds a deck of Card objects from the settings and shuffles it,
 * and each draw shows the next card together with the Rule whose number and suit letters match it.
 * applyTheme chooses between built-in drawables and PNG files under RingOfFire/Themes on external
 * storage. buildDeck must run after applyTheme, because card image names take the current theme as
 * their prefix. Rules and deck size come from the default SharedPreferences. The undrawn deck, led
 * by the last drawn card, is carried over when the activity is recreated.
 */
package com.alretor.ringoffire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MainActivity extends Activity {
	/**
	 * Undrawn cards in draw order; index 0 is drawn next.
	 */
	ArrayList deck = new ArrayList();
	/**
	 * Cards already drawn, oldest first; only the last one is read, when state is saved.
	 */
	ArrayList drawnCards = new ArrayList();
	/**
	 * Fourteen Rule objects filled by loadRules and searched in order by findRule.
	 */
	ArrayList rules = new ArrayList();
	/**
	 * Number of standard 52-card sets in the deck, read from the settings by buildDeck.
	 */
	int deckCount = 1;
	Rule currentRule;
	/**
	 * Set by applyTheme; htsobjects means built-in drawables, and any other value means a folder
	 * under RingOfFire/Themes.
	 */
	String theme;
	private AdView adView;
	/**
	 * Kept in a field because SharedPreferences holds registered listeners only weakly, so a local
	 * variable could be collected and stop receiving changes.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
	
	private void shuffleDeck() {
		Collections.shuffle(this.deck);
	}
	
	/**
	 * The theme is read again first so that the rebuilt cards take the current theme's image
	 * prefix, and the rules are reloaded so that edited rule texts apply. The rule area is then
	 * reset to the default rules text.
	 */
	final void restartGame() {
		//Starts over with a fresh, shuffled deck.
		this.applyTheme();
		this.deck.clear();
		this.drawnCards.clear();
		this.buildDeck();
		this.loadRules();
		shuffleDeck();
		TextView rulePlace = this.findViewById(R.id.rulePlace);
		rulePlace.setText(R.string.rulestext);		
	}
	
	/**
	 * Returns the first rule whose number equals the card's rank and whose suit string contains
	 * the card's suit. Example: a heart seven (h, 7) matches the seven rule, since "cdhs" contains
	 * h. The dragon (j, 3) fails the three rule because "cdhs" has no j, and it matches the last
	 * rule. Returns null when nothing matches.
	 */
	public Rule findRule(Card card) {
		for (int i = 0; i < this.rules.size(); i++) {
			Rule rule = (Rule) this.rules.get(i);
			int numberInt = Integer.parseInt(rule.getNumber());
			int suitIndex = rule.getSuits().indexOf(card.getSuit());
			if (suitIndex > -1 && numberInt == card.getRank()) {
				return rule;
			}
		}
		//Something should be really wrong if it reaches here.
		return null;
	}
	
	/**
	 * A missing preference yields the string "NULL", and an empty one falls back to htsobjects.
	 * For another theme, say retro, the code looks for retro/retro_back.png and
	 * retro/retro_background.png under RingOfFire/Themes. For each file that does not exist it
	 * uses the htsobjects drawable instead, and the background image is tiled in both directions.
	 */
	public void applyTheme() {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		this.theme = sharedPrefs.getString("pref_key_theme", "NULL");
		if ("".equals(this.theme)) {
			this.theme = "htsobjects";
		}
		
		//Set the images now.
		ImageView cardBackImage = this.findViewById(R.id.cardBox);
		LinearLayout backgroundLayout = this.findViewById(R.id.backgroundLayout);
		if (this.theme.equals("htsobjects")) {
			String themeDrawableName = this.theme + "_" + "back";
			int themeDrawable = getResources().getIdentifier(themeDrawableName, "drawable", getPackageName());
			cardBackImage.setImageResource(themeDrawable);
			themeDrawableName = this.theme + "_" + "background";
			themeDrawable = getResources().getIdentifier(themeDrawableName, "drawable", getPackageName());
			backgroundLayout.setBackgroundResource(themeDrawable);
		} else {
            File cardBack = new File(Environment.getExternalStorageDirectory() + "/RingOfFire/Themes/" + theme + "/" + theme + "_back.png");
			if (cardBack.exists()) {
		    	BitmapDrawable drawable = new BitmapDrawable(getResources(), (Environment.getExternalStorageDirectory() + "/RingOfFire/Themes/" + theme + "/" + theme + "_back.png"));
    			cardBackImage.setImageDrawable(drawable);
			} else {
				int themeDrawable = getResources().getIdentifier("htsobjects_back", "drawable", getPackageName());
				cardBackImage.setImageResource(themeDrawable);
			}
            File backgroundImage = new File(Environment.getExternalStorageDirectory() + "/RingOfFire/Themes/" + theme + "/" + theme + "_background.png");
			if (backgroundImage.exists()) {
				BitmapDrawable bg = new BitmapDrawable(getResources(), (Environment.getExternalStorageDirectory() + "/RingOfFire/Themes/" + theme + "/" + theme + "_background.png"));
				bg.setTileModeX(Shader.TileMode.REPEAT);
				bg.setTileModeY(Shader.TileMode.REPEAT);
	    		backgroundLayout.setBackgroundDrawable(bg);
			} else {
				int themeDrawable = getResources().getIdentifier("htsobjects_background", "drawable", getPackageName());
				backgroundLayout.setBackgroundResource(themeDrawable);
			}
		}
	}

	/**
	 * Moves the card at index 0 into drawnCards, shows its image and puts the matching rule's text
	 * in the rule area, which then gets a RuleReminderClickListener. With an empty deck it instead
	 * offers a dialog: reshuffle through ConfirmDialogListener or exit through ExitDialogListener.
	 */
	public void drawCard() {
		//Checks to see if there is at least one card in the deck.
		if (!this.deck.isEmpty()) {
			Card drawn = (Card) this.deck.get(0);
			deck.remove(0);
			this.drawnCards.add(drawn);
			ImageView cardImage = this.findViewById(R.id.cardBox);
			String cardName = drawn.getImageName();
			// Built-in theme: the image name is itself a drawable name, e.g. htsobjects_h7.
			if (this.theme.equals("htsobjects")) {
				int cardImageResourceID = getResources().getIdentifier(cardName, "drawable", getPackageName());
				cardImage.setImageResource(cardImageResourceID);
			} else {
	            File cardBack = new File(Environment.getExternalStorageDirectory() + "/RingOfFire/Themes/" + theme + "/" + cardName + ".png");
				// Custom theme: the file is named after the image name, e.g. retro_h7.png in the
				// retro folder. A missing file falls back to the built-in drawable for the card's
				// code.
				if (cardBack.exists()) {
			    	BitmapDrawable drawable = new BitmapDrawable(getResources(), (Environment.getExternalStorageDirectory() + "/RingOfFire/Themes/" + theme + "/" + cardName + ".png"));
	    			cardImage.setImageDrawable(drawable);
				} else {
					String code = null;
					//Dragon is an edge case in an edge case. Specially handled to save having to find more trouble.
					if (drawn.getCode().equals("j3")) {
						code = "htsobjects_dragon";
					} else {
						code = "htsobjects_" + drawn.getCode();
					}
					System.out.println(code);
					int themeDrawable = getResources().getIdentifier(code, "drawable", getPackageName());
					cardImage.setImageResource(themeDrawable);
				}
			}
			
			// Every card buildDeck makes (suits c, d, h and s with ranks 1 to 13, plus the j3
			// dragon) has a matching rule from loadRules.
			this.currentRule = this.findRule(drawn);
			TextView rulePlace = this.findViewById(R.id.rulePlace);
			rulePlace.setText(this.currentRule.getText());
			RuleReminderClickListener ruleReminderListener = new RuleReminderClickListener(this);
			rulePlace.setOnClickListener(ruleReminderListener);
		} else {
			//Out of cards! Offers to reshuffle or exit.
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setMessage(R.string.out_of_cards_message);
			dialogBuilder.setTitle(R.string.out_of_cards_title);
			dialogBuilder.setPositiveButton(R.string.reshuffle, new ConfirmDialogListener(this));
			dialogBuilder.setNegativeButton(R.string.exit, new ExitDialogListener(this));
			AlertDialog dialog = dialogBuilder.create();
			dialog.show();
		}
	}
	
	//Fills deck with the amount needed cards, as many decks as the settings say (an empty field is one).
	public void buildDeck() {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String decks = sharedPrefs.getString("pref_key_number_of_decks", "1");
		// An empty setting counts as one deck, and any other non-number makes parseInt throw.
		// Example: 2 decks with dragon mode on gives 14 dragons followed by 104 standard cards,
		// 118 in all, in this fixed order until shuffleDeck runs.
		this.deckCount = Integer.parseInt("".equals(decks) ? "1" : decks);
		//Check if dragons are in or out!
		if (sharedPrefs.getBoolean("pref_key_dragon_mode", false)) {
			// The one dragon Card object is added dragonCount times, so every dragon entry in the
			// deck is the same instance.
			final Card dragonCard = new Card ("j",3, theme + "_" + "dragon");
			final int dragonCount = this.deckCount * 7;
			for (int dragIndex = 1; dragIndex <= dragonCount; dragIndex++) {
				this.deck.add(dragonCard);
			}
		}

		//Adds however many sets of decks into deck.
		for (int i = 1; i <= this.deckCount; i++) {
			// Each set adds ranks 1 to 13 in suits c, d, h and s, with image names such as
			// retro_c5 built from the current theme.
			for (int clubIndex = 1; clubIndex <= 13; clubIndex++) {
				final Card card = new Card("c", clubIndex, theme + "_" + "c" + clubIndex);
				this.deck.add(card);
			}
			for (int diamondIndex = 1; diamondIndex <= 13; diamondIndex++) {
				final Card card = new Card("d", diamondIndex, theme + "_" + "d" + diamondIndex);
				this.deck.add(card);
			}
			for (int heartIndex = 1; heartIndex <= 13; heartIndex++) {
				final Card card = new Card("h", heartIndex, theme + "_" + "h" + heartIndex);
				this.deck.add(card);
			}
			for (int spadeIndex = 1; spadeIndex <= 13; spadeIndex++) {
				final Card card = new Card("s", spadeIndex, theme + "_" + "s" + spadeIndex);
				this.deck.add(card);
			}
		}
	}
	
	/**
	 * Refills the rules with thirteen rules numbered 1 to 13 for suits cdhs, whose title and
	 * description come from preferences and are empty when unset, and then the dragon rule from
	 * string resources. No two rules share both a number and a suit letter, so the order does not
	 * change what findRule returns.
	 */
	public void loadRules() {
		//Builds up ArrayList with all the rules.
		rules.clear();
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		final Rule aceRule = new Rule(sharedPrefs.getString("pref_key_card_ace_title", ""), sharedPrefs.getString("pref_key_card_ace_desc", ""), "1", "cdhs");
		this.rules.add(aceRule);
		final Rule twoRule = new Rule(sharedPrefs.getString("pref_key_card_two_title", ""), sharedPrefs.getString("pref_key_card_two_desc", ""), "2", "cdhs");
		this.rules.add(twoRule);
		final Rule threeRule = new Rule(sharedPrefs.getString("pref_key_card_three_title", ""), sharedPrefs.getString("pref_key_card_three_desc", ""), "3", "cdhs");
		this.rules.add(threeRule);
		final Rule fourRule = new Rule(sharedPrefs.getString("pref_key_card_four_title", ""), sharedPrefs.getString("pref_key_card_four_desc", ""), "4", "cdhs");
		this.rules.add(fourRule);
		final Rule fiveRule = new Rule(sharedPrefs.getString("pref_key_card_five_title", ""), sharedPrefs.getString("pref_key_card_five_desc", ""), "5", "cdhs");
		this.rules.add(fiveRule);
		final Rule sixRule = new Rule(sharedPrefs.getString("pref_key_card_six_title", ""), sharedPrefs.getString("pref_key_card_six_desc", ""), "6", "cdhs");
		this.rules.add(sixRule);
		final Rule sevenRule = new Rule(sharedPrefs.getString("pref_key_card_seven_title", ""), sharedPrefs.getString("pref_key_card_seven_desc", ""), "7", "cdhs");
		this.rules.add(sevenRule);
		final Rule eightRule = new Rule(sharedPrefs.getString("pref_key_card_eight_title", ""), sharedPrefs.getString("pref_key_card_eight_desc", ""), "8", "cdhs");
		this.rules.add(eightRule);
		final Rule nineRule = new Rule(sharedPrefs.getString("pref_key_card_nine_title", ""), sharedPrefs.getString("pref_key_card_nine_desc", ""), "9", "cdhs");
		this.rules.add(nineRule);
		final Rule tenRule = new Rule(sharedPrefs.getString("pref_key_card_ten_title", ""), sharedPrefs.getString("pref_key_card_ten_desc", ""), "10", "cdhs");
		this.rules.add(tenRule);
		final Rule jackRule = new Rule(sharedPrefs.getString("pref_key_card_jack_title", ""), sharedPrefs.getString("pref_key_card_jack_desc", ""), "11", "cdhs");
		this.rules.add(jackRule);
		final Rule queenRule = new Rule(sharedPrefs.getString("pref_key_card_queen_title", ""), sharedPrefs.getString("pref_key_card_queen_desc", ""), "12", "cdhs");
		this.rules.add(queenRule);
		final Rule kingRule = new Rule(sharedPrefs.getString("pref_key_card_king_title", ""), sharedPrefs.getString("pref_key_card_king_desc", ""), "13", "cdhs");
		this.rules.add(kingRule);
		final Rule dragonRule = new Rule(this.getString(R.string.rule_dragon_name), this.getString(R.string.rule_dragon_desc), "3", "j");
		this.rules.add(dragonRule);
	}

	/**
	 * Creates RingOfFire and then RingOfFire/Themes; mkdir makes one level only, so the parent
	 * must come first. Afterwards it either restores a saved deck and draws from it, or builds,
	 * loads rules for and shuffles a fresh deck. Taps on the card image go to
	 * MainStartClickListener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//Makes sure the theme folders exist on external storage.
		File rof = new File(Environment.getExternalStorageDirectory() + "/RingOfFire");
		if (!rof.exists()) {
				rof.mkdir();
		}
		File themes = new File(Environment.getExternalStorageDirectory() + "/RingOfFire/Themes");
		if (!themes.exists()) {
				themes.mkdir();
		}
		super.onCreate(savedInstanceState);
		// With false, the defaults are applied only if they have not been applied before, so
		// settings the user changed stay as they are.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		setContentView(R.layout.activity_main);
		this.applyTheme();
		ImageView cardBackImage = this.findViewById(R.id.cardBox);
		//Restores the saved deck if there is one.
		if (savedInstanceState != null && savedInstanceState.containsKey("deck_save")) {
			// The saved list holds the card that was on screen at index 0, so drawCard shows it
			// again and leaves the rest to be drawn.
			this.deck = savedInstanceState.getParcelableArrayList("deck_save");
			loadRules();
			drawCard();
		} else {
			//Builds up an unshuffled deck.
			buildDeck();
			loadRules();
			//Shuffle the deck..
			shuffleDeck();
		}
		MainStartClickListener startClickListener = new MainStartClickListener(this);
		cardBackImage.setOnClickListener(startClickListener);
    	this.preferenceListener = new 
    			PreferenceChangeListener(this);
    	PreferenceManager.getDefaultSharedPreferences(this).
    	registerOnSharedPreferenceChangeListener(preferenceListener); 
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public void onDestroy() {
		//Make sure to destroy ad view || null check for emulator.
		if (this.adView != null) {
			this.adView.destroy();
		}
		// Pairs with the registration in onCreate; the same listener object must be passed for the
		// removal to take effect.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean returnVal = true;
	    // Each screen is started by explicit package and class name, and unknown items return the
	    // superclass result.
	    switch (item.getItemId()) {
	        case R.id.restart:
	        	this.restartGame();
	        	break;
	            
	        case R.id.exit:
	        	this.finish();
	        	break;
	        case R.id.app_info:
	        	Intent information = new Intent();
	        	information.setClassName("com.alretor.ringoffire", "com.alretor.ringoffire.InformationActivity");
	        	startActivity(information);
	        	break;
	        case R.id.action_settings:
	        	Intent in = new Intent();
	        	in.setClassName("com.alretor.ringoffire", "com.alretor.ringoffire.SettingsActivity");
	        	startActivity(in);
	        	break;
	        case R.id.download_theme:
	        	Intent themeIn = new Intent();
	        	themeIn.setClassName("com.alretor.ringoffire", "com.alretor.ringoffire.ThemeActivity");
	        	startActivity(themeIn);
	        	break;
	        default:
	            returnVal =  super.onOptionsItemSelected(item);
	    }
	    return returnVal;
	} 
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	//Saves the relevant info into the instance state bundle.
    	ArrayList saved = new ArrayList(this.deck);
    	// Puts the last drawn card in front of a copy of the deck, e.g. drawn [c5, h7] and deck
    	// [s2, d9] are saved as [h7, s2, d9], and onCreate then redraws h7.
    	if (this.drawnCards.size() > 0) {
    		Card lastDrawn = (Card) this.drawnCards.get(this.drawnCards.size() - 1);
    		saved.add(0, lastDrawn);
    	}
    	outState.putParcelableArrayList("deck_save", saved);
    }
    
}
