package com.evrivo.deluxe.en.ru.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.torvibex.dictionary.WordsActivity;
import com.evrivo.deluxe.en.ru.R;
import com.evrivo.deluxe.en.ru.Screen;
import com.evrivo.deluxe.en.ru.ScreenNavigator;
import com.evrivo.deluxe.en.ru.catalog2.GameType;
import com.evrivo.deluxe.en.ru.catalog2.ProductCatalog;
import com.evrivo.deluxe.en.ru.evrivo_games.HangmanStartActivity;
import com.evrivo.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** Hangman from the drawer's study entry: its word comes from the games' word base (stubs/data/games). */
@RunWith(RobolectricTestRunner.class)
public class HangManTest {

	private static HangManActivity start(WordsActivity words) {
		ScreenNavigator.postOrRun(null, words, Screen.HANGMAN);
		HangmanStartActivity preview = Robolectric.buildActivity(HangmanStartActivity.class,
				shadowOf(words).getNextStartedActivity()).setup().get();
		preview.findViewById(R.id.startgame).performClick();
		return Robolectric.buildActivity(HangManActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
	}

	private static void type(HangManActivity game, String letters) {
		for (char letter : letters.toCharArray()) {
			((EditText) game.findViewById(R.id.testedit)).append(String.valueOf(letter));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	@Test
	public void theWordsLettersWinNineWrongLettersLose() throws InterruptedException {
		Host.prepare();
		WordsActivity words = Robolectric.buildActivity(WordsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WordsActivity.class).putExtra("force", true)).setup().get();
		for (int i = 0; i < 20; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(GameType.filterAvailable(words, LaunchApplication.getCurrentProduct(),
				ProductCatalog.getInstance().getGames()).contains(GameType.HANGMAN));

		HangManActivity won = start(words);
		assertTrue(won.answer, Arrays.asList("garden", "river", "school").contains(won.answer));
		type(won, won.answer.chars().distinct().collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString());
		assertEquals(Collections.singletonList(true), won.correctFlags);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		HangManActivity lost = start(words);
		type(lost, "bfjkmpqtw"); // none of them is in any of the words
		assertEquals(9, lost.wrongCount);
		assertEquals(Collections.singletonList(false), lost.correctFlags);
		assertEquals(lost.answer, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.answer)).getText().toString());
	}
}
