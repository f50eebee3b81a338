/*
 * Drives MainActivity through Robolectric the way a player would, by clicking the card box, the
 * rule text and menu items. It checks the results through the package-visible deck and drawnCards
 * lists, the rule text and the images on screen. Images are compared by their top-left pixel only,
 * through colour and builtIn, so two images that share that pixel count as equal. The static
 * helpers here are also used by the settings and theme tests. Preferences are written before the
 * activity starts or while a game runs, to show when each change takes effect.
 */
package com.alretor.ringoffire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Rank words in rank order, so RANKS[rank - 1] gives the word used in resource and preference
     * names; for example, rank 12 gives RANKS[11], "queen", as in rule_queen_desc or
     * pref_key_card_queen_title.
     */
    static final String[] RANKS = {"ace", "two", "three", "four", "five", "six", "seven", "eight", "nine",
            "ten", "jack", "queen", "king"};

    /**
     * Casts to BitmapDrawable, so any other kind of drawable fails the test with a
     * ClassCastException rather than a wrong colour.
     */
    static int colour(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
    }

    /**
     * Looks up a drawable by name at run time, so the expected art can be built from a card code
     * (for example "htsobjects_h13") instead of a fixed R.drawable id.
     */
    static int builtIn(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
        return BitmapFactory.decodeResource(activity.getResources(), id).getPixel(0, 0);
    }

    static int shown(MainActivity activity) {
        return colour(((ImageView) activity.findViewById(R.id.cardBox)).getDrawable());
    }

    static String ruleText(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.rulePlace)).getText().toString();
    }

    /**
     * Assumes that each click on the card box appends the drawn card to the end of drawnCards, and
     * returns that last element.
     */
    static Card tap(MainActivity activity) {
        activity.findViewById(R.id.cardBox).performClick();
        return (Card) activity.drawnCards.get(activity.drawnCards.size() - 1);
    }

    @Test
    public void startShowsStartTextCardBackAndShuffledDeck() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Starting the game creates the themes folder on external storage, which the settings and
        // theme tests later fill.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "RingOfFire/Themes").isDirectory());
        assertEquals(activity.getString(R.string.rulestext), ruleText(activity));
        assertEquals(builtIn(activity, "htsobjects_back"), shown(activity));
        assertEquals(builtIn(activity, "htsobjects_background"),
                colour(activity.findViewById(R.id.backgroundLayout).getBackground()));
        assertEquals(52, activity.deck.size());
        StringBuilder order = new StringBuilder();
        for (Object card : activity.deck) {
            order.append(((Card) card).getCode());
        }
        // Fails only if the shuffle left the first fourteen cards in exactly this suit-then-rank
        // order, which is too unlikely to make the test flaky.
        assertFalse(order.toString().startsWith("c1c2c3c4c5c6c7c8c9c10c11c12c13d1"));
    }

    @Test
    public void drawShowsEachCardOnceWithItsArtAndRuleTitle() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The queen title is written after the activity has started, so the pass shows that the
        // title is read from preferences at draw time.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("pref_key_card_queen_title", "Ask away").commit();
        Set<String> codes = new HashSet<>();
        // Sized 14 so it can be indexed by rank 1 to 13 directly; index 0 stays unused.
        int[] perRank = new int[14];
        for (int i = 0; i < 52; i++) {
            Card card = tap(activity);
            // add returns false for a code already seen, so a card drawn twice in one deck fails
            // here.
            assertTrue(codes.add(card.getCode()));
            perRank[card.getRank()]++;
            assertEquals(builtIn(activity, "htsobjects_" + card.getCode()), shown(activity));
            if (card.getRank() == 12) {
                assertEquals("Ask away", ruleText(activity));
            } else if (card.getRank() == 1) {
                // The ace has no custom title, so it shows the default string resource.
                assertEquals(activity.getString(R.string.rule_ace_title), ruleText(activity));
            }
        }
        for (int rank = 1; rank <= 13; rank++) {
            assertEquals(4, perRank[rank]);
        }
    }

    @Test
    public void ruleReminderShowsTheDrawnRulesDescription() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Card card = tap(activity);
        activity.findViewById(R.id.rulePlace).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.rule_reminder_title), shadowOf(dialog).getTitle().toString());
        // For a drawn seven, this resolves to rule_seven_desc: the dialog shows the full
        // description of the last drawn card's rank, not its title.
        int id = activity.getResources().getIdentifier("rule_" + RANKS[card.getRank() - 1] + "_desc",
                "string", activity.getPackageName());
        assertEquals(activity.getString(id), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dismissal is posted to the main looper, so the looper must run before isShowing can
        // turn false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void outOfCardsOffersReshuffleOrExit() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (int i = 0; i < 52; i++) {
            tap(activity);
        }
        // The 53rd click finds the deck empty, so it opens the out-of-cards dialog instead of
        // drawing.
        activity.findViewById(R.id.cardBox).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.out_of_cards_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Reshuffle refills the deck to all 52 cards and puts the start text back.
        assertEquals(52, activity.deck.size());
        assertEquals(activity.getString(R.string.rulestext), ruleText(activity));

        // A second full pass shows that the refilled deck can be drawn through again before the
        // exit choice is tested.
        for (int i = 0; i < 52; i++) {
            tap(activity);
        }
        activity.findViewById(R.id.cardBox).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuRestartsExitsAndOpensTheOtherScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        tap(activity);
        // A single card is drawn first, so the restart has something to undo: a full deck, the
        // start text and the card back.
        shadowOf(activity).clickMenuItem(R.id.restart);
        assertEquals(52, activity.deck.size());
        assertEquals(activity.getString(R.string.rulestext), ruleText(activity));
        assertEquals(builtIn(activity, "htsobjects_back"), shown(activity));

        shadowOf(activity).clickMenuItem(R.id.app_info);
        InformationActivity information = Robolectric.buildActivity(InformationActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Finds the about text as the first child of the return button's parent, so this depends
        // on the order of views in the information layout.
        View about = ((ViewGroup) information.findViewById(R.id.returnButton).getParent()).getChildAt(0);
        assertEquals(information.getString(R.string.information_text), ((TextView) about).getText().toString());
        information.findViewById(R.id.returnButton).performClick();
        assertTrue(information.isFinishing());

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // For settings and theme download, only the class named by the started intent is checked;
        // those screens have their own tests.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.download_theme);
        assertEquals(ThemeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationAndHomeTripKeepTheGameWithNoCardTwice() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Card last = null;
        for (int i = 0; i < 5; i++) {
            last = tap(controller.get());
        }
        // Home and back: the activity is stopped with its state saved, not recreated.
        controller.pause().stop().saveInstanceState(new Bundle()).restart().start().resume();
        // 52 minus the 5 cards drawn: the stop and restart cycle keeps the same instance, with its
        // deck unchanged.
        assertEquals(47, controller.get().deck.size());
        Card next = tap(controller.get());
        assertNotEquals(last.getCode(), next.getCode());

        // Restored through a parcel, as when the process ended while the app was away.
        Bundle state = new Bundle();
        // The state is written to a Parcel and read back, so Card goes through writeToParcel and
        // CardCreator rather than keeping live object references in the Bundle.
        controller.saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MainActivity rotated = Robolectric.buildActivity(MainActivity.class)
                .setup(Bundle.CREATOR.createFromParcel(parcel)).get();
        // The restored activity shows the last drawn card, not the back, and holds 52 minus 6
        // cards.
        assertEquals(builtIn(rotated, "htsobjects_" + next.getCode()), shown(rotated));
        assertEquals(46, rotated.deck.size());
        Set<String> codes = new HashSet<>();
        for (Object card : rotated.deck) {
            codes.add(((Card) card).getCode());
        }
        codes.add(next.getCode());
        // The 46 remaining codes plus the last drawn one are all distinct, so the restored deck
        // has no duplicates and does not hold the card already shown.
        assertEquals(47, codes.size());
    }

    @Test
    public void dragonModeAddsSevenDragonsWithTheirRuleAndArt() {
        // Dragon mode is stored before the activity starts, so the first deck is built with it: 52
        // + 7 = 59 cards.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_key_dragon_mode", true).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(59, activity.deck.size());
        Card card;
        // Draws until the code is j3, the dragon; with 59 cards in the deck, the loop stops before
        // the deck runs out.
        do {
            card = tap(activity);
        } while (card.getRank() != 3 || !card.getSuit().equals("j"));
        // A dragon shows its own art, htsobjects_dragon, rather than a name built from its code,
        // and its own title and description strings.
        assertEquals(builtIn(activity, "htsobjects_dragon"), shown(activity));
        assertEquals(activity.getString(R.string.rule_dragon_name), ruleText(activity));
        activity.findViewById(R.id.rulePlace).performClick();
        assertEquals(activity.getString(R.string.rule_dragon_desc),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
