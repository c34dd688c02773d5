/*
 * Shows the detail settings of one card box through a fragment and lets the user remove cards
 * after confirming a dialog. The box id arrives in an intent extra from start and is saved under a
 * separate key on recreation. onCreate resolves the id through the session's FlashCardDeck and
 * fails when no box matches. The fragment is found by its class-name tag or created in
 * DETAIL_SETTINGS mode, and is added only when absent. Confirmed removals reach the fragment
 * through onResult.
 */
package com.evrivo.deluxe.en.ru.flashcard.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import com.torvibex.ActionBarActivity;
import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.branding.BrandSpecs;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.dialogs.DialogTag;
import com.evrivo.deluxe.en.ru.dialogs.ResultListener;
import com.evrivo.deluxe.en.ru.flashcard.FlashCardDeck;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;
import com.evrivo.deluxe.en.ru.flashcard.quiz.QuizCard;
import com.evrivo.deluxe.en.ru.util.LayoutUtils;

public class FCDetailSettingsActivity extends ActionBarActivity implements ResultListener {
    /**
     * Kept so that confirmed removals in onResult go to the fragment this activity hosts.
     */
    private FCDetailSettingsFragment detailFragment;
    /**
     * Non-null after onCreate, since onCreate throws otherwise, and onSaveInstanceState relies on
     * this.
     */
    private CardBox flashcardBox;

    /**
     * Launches the screen for a result with request code 42, passing the box id as
     * INITIAL_FLASHCARD_BOX_ID, which onCreate reads on a fresh start.
     */
    public static void start(final Activity fromActivity, final long flashcardBoxId) {
        final Intent launchSettingsIntent = new Intent(fromActivity.getApplicationContext(),
                FCDetailSettingsActivity.class);
        launchSettingsIntent.putExtra("INITIAL_FLASHCARD_BOX_ID", flashcardBoxId);
        fromActivity.startActivityForResult(launchSettingsIntent, 42);
    }

    @Override
    public final void onResult(final DialogTag tag, final int which, final Bundle args) {
        switch (tag) {
            case REMOVE_CARD_DIALOG:
                // Only the positive button removes the card, which arrives in args as a
                // Serializable under QUIZ_CARD.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    final QuizCard card = (QuizCard) args.getSerializable("QUIZ_CARD");
                    detailFragment.removeCard(card);
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        if (!BrandSpecs.getInstance().isHomeEnabled(this)) {
            getSupportActionBar().setIcon(LaunchApplication.getCurrentProduct().getIconResource(getResources(), getPackageName()));
        }
        getSupportActionBar().setTitle(R.string.translation_select_flashcard);

        final FlashCardDeck deck = LaunchApplication.getInstance().getOrCreateSession().getFlashcardEngine();

        final long flashcardBoxId;
        // Saved state wins over the intent, so after recreation the id stored by
        // onSaveInstanceState is used; a missing key yields -1, which goes to findById like any
        // other id.
        if (savedInstanceState != null) {
            flashcardBoxId = savedInstanceState.getLong("CURRENT_FLASHCARD_BOX_ID", -1L);
            flashcardBox = deck.findById(flashcardBoxId);
        } else {
            final Intent intent = getIntent();
            flashcardBoxId = intent.getLongExtra("INITIAL_FLASHCARD_BOX_ID", -1L);
            flashcardBox = deck.findById(flashcardBoxId);
        }

        // Failing here means no later use of flashcardBox, including onSaveInstanceState, can see
        // null.
        if (flashcardBox == null) {
            final String msg = "Intent for " + this.getClass().getCanonicalName() + " must contains "
                    + CardBox.class.getCanonicalName();
            throw new IllegalArgumentException(msg);
        }

        final View view = getLayoutInflater().inflate(R.layout.mflashcard_detail_settings_activity, null);
        setContentView(view);

        LayoutUtils.applySpacerWeights(this, R.dimen.left_right_spacer_weight_center);

        if (detailFragment == null) {
            // On recreation the fragment manager restores the fragment itself, and looking it up
            // by tag reuses that instance.
            if (savedInstanceState != null) {
				final FragmentManager fragmentManager = getSupportFragmentManager();
				detailFragment = (FCDetailSettingsFragment) fragmentManager
                        .findFragmentByTag(FCDetailSettingsFragment.class
                                .getCanonicalName());
            }
			
			if (detailFragment == null) {
				detailFragment = FCDetailSettingsFragment.newInstance(
						flashcardBox.getLocalId(),
						GridMode.DETAIL_SETTINGS);
				// Trace text that is built but never logged
				new StringBuilder().append(hashCode())
						.append("|\tFCDetailSettingsActivity.findDetailSettingsFragmentOrCreate create");
			} else {
				new StringBuilder().append(hashCode())
						.append("|\tFCDetailSettingsActivity.findDetailSettingsFragmentOrCreate find success");
			}
        }

        final FCDetailSettingsFragment fragment = detailFragment;
		final FragmentManager fm = getSupportFragmentManager();

		final FragmentTransaction ft;
		// Replacing only when the tag is absent prevents a duplicate over the restored fragment.
		if (fm.findFragmentByTag(fragment.getClass().getCanonicalName()) == null) {
			ft = fm.beginTransaction();
			ft.replace(R.id.flashcard_detail_settings_fragment, fragment,
					fragment.getClass().getCanonicalName()).commit();
		}
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean handled;

        if (FCMainActivity.isTrialAllowed(this)) {
            // Up simply finishes here; unlike the add-cards screen, no box is persisted.
            if (android.R.id.home == item.getItemId()) {
                finish();
                handled = true;
            } else {
                handled = super.onOptionsItemSelected(item);
            }
        } else {
            // Without trial permission every item is consumed and ignored.
            handled = true;
        }

        return handled;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!FCMainActivity.isTrialAllowed(this)) {
        }
    }


    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored under the key that onCreate reads first on recreation.
        outState.putLong("CURRENT_FLASHCARD_BOX_ID", flashcardBox.getLocalId());
    }


}
