package com.evrivo.deluxe.en.ru.flashcard.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.TranslationActivity;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.core.Dictionary;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordLookupController;
import com.evrivo.deluxe.en.ru.DictionaryUtils;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.flashcard.FlashCardDeck;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBox;
import com.evrivo.deluxe.en.ru.flashcard.cards.CardBoxType;
import com.evrivo.deluxe.en.ru.flashcard.quiz.CardState;
import com.evrivo.start.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FlashcardQuizTest {

	static void run() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	/** The web engine's part: the page it was given has loaded. */
	private static void pageLoaded(WebView view) {
		shadowOf(view).getWebViewClient().onPageFinished(view, "shdd:/card");
	}

	static WordItem addOnArticle(LaunchApplication app, Dictionary dictionary, String headword) throws Exception {
		WordItem word = dictionary.findWordItemWithFlags(null, dictionary.setCurrentListIndex(0).findWordIndex(headword), false, true);
		TranslationActivity article = Robolectric.buildActivity(TranslationActivity.class,
				new Intent(app, TranslationActivity.class).putExtras(DictionaryUtils.createItemBundle(word))).setup().get();
		run();
		article.findViewById(R.id.add_or_remove_flashcard).performClick();
		return word;
	}

	private static int[] counts(FlashCardDeck deck, CardBox box) throws Exception {
		JSONArray boxes = deck.toJson().getJSONArray("mCardBoxes");
		for (int i = 0; i < boxes.length(); i++) {
			if (boxes.getJSONObject(i).getLong("mLocalId") == box.getLocalId()) {
				JSONObject card = boxes.getJSONObject(i).getJSONArray("mCards").getJSONObject(0);
				return new int[] { card.getInt("mTryCount"), card.getInt("mRightAnsCount") };
			}
		}
		return null;
	}

	@Test
	public void cardsMadeOnTheArticleAreQuizzedAndCounted() throws Exception {
		Host.prepare();
		LaunchApplication app = (LaunchApplication) RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(WordsActivity.class, new Intent(app, WordsActivity.class)
				.putExtras(WordsActivity.createLaunchBundle(ProductCatalog.getInstance().findProduct("ENRU_DELUXE"), -1, null))).setup();
		run();
		WordLookupController session = app.getOrCreateSession();
		Dictionary dictionary = session.getDictionary();
		WordItem cat = addOnArticle(app, dictionary, "cat");
		WordItem dog = addOnArticle(app, dictionary, "dog");
		FlashCardDeck deck = session.getFlashcardEngine();
		CardBox catBox = deck.findCard(cat, CardBoxType.ONE_CARD_FOR_ARTICLE);
		assertNotNull(catBox);
		assertNotNull(deck.findCard(dog, CardBoxType.ONE_CARD_FOR_ARTICLE));

		FCMainActivity main = Robolectric.buildActivity(FCMainActivity.class).setup().get();
		run();
		main.menuFragment.startQuiz();
		FCQuizActivity quiz = Robolectric.buildActivity(FCQuizActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		FCQuizFragment fragment = (FCQuizFragment) quiz.getSupportFragmentManager().findFragmentByTag(FCQuizFragment.class.getCanonicalName());
		for (int answer = 0; answer < 2; answer++) {
			run();
			assertEquals(CardState.SHOWING_FRONT_SIDE, fragment.currentCard.getState());
			pageLoaded(fragment.cardWebViewOne);
			run();
			quiz.findViewById(R.id.btn_turn_card_quiz).performClick();
			run();
			assertEquals(CardState.SHOWING_BACK_SIDE, fragment.currentCard.getState());
			boolean right = fragment.currentCard.getBox() == catBox;
			quiz.findViewById(right ? R.id.btn_positive_quiz : R.id.btn_negative_quiz).performClick();
		}
		run();
		assertNull(fragment.currentCard);
		assertEquals(QuizProgress.COMPLETE, fragment.getState());
		// tries and right answers, as saved: the deck read back anew
		FlashCardDeck reread = session.getFlashcardEngine(true);
		assertArrayEquals(new int[] { 1, 1 }, counts(reread, catBox));
		assertArrayEquals(new int[] { 1, 0 }, counts(reread, reread.findCard(dog, CardBoxType.ONE_CARD_FOR_ARTICLE)));

		// the article's button takes a card out again
		addOnArticle(app, dictionary, "cat");
		assertNull(session.getFlashcardEngine().findCard(cat, CardBoxType.ONE_CARD_FOR_ARTICLE));
	}

	@Test
	public void startWithEveryCardExcludedShowsTheNotice() throws Exception {
		FCMainActivity main = FlashcardsTest.flashcards(FlashcardsTest.launch("cat", "dog"));
		ListView list = FlashcardsTest.cardList(main);
		shadowOf((FCSettingsActivity) list.getContext()).clickMenuItem(R.id.select_all); // all included: "Clear selection"
		FlashcardsTest.tap(main, "Start");
		assertEquals("All flashcards are excluded from the quiz.",
				((TextView) FlashcardsTest.dialog().findViewById(R.id.common_dialog_message)).getText().toString());
		assertNull(shadowOf(main).getNextStartedActivity());

		list = FlashcardsTest.cardList(main);
		list.performItemClick(list.getChildAt(0), 0, 0); // cat included again
		FlashcardsTest.tap(main, "Start");
		FCQuizActivity quiz = Robolectric.buildActivity(FCQuizActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		run();
		FCQuizFragment fragment = (FCQuizFragment) quiz.getSupportFragmentManager().findFragmentByTag(FCQuizFragment.class.getCanonicalName());
		assertEquals("cat", fragment.currentCard.getBox().getName2());
	}
}
