package com.evrivo.deluxe.en.ru.restorepurchasesfaq;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvibex.ActionBarActivity;
import com.evrivo.deluxe.en.ru.R;

/** Questions on restoring purchases; a tap shows the answer. "gmob": opened for a store purchase, its answer shown at once. */
public class RestorePurchasesFAQActivity extends ActionBarActivity {
    private static final int[][] QUESTIONS = {
            {R.string.restore_purchase_inapp_title, R.string.restore_purchase_inapp_body},
            {R.string.restore_purchase_regcode_title, R.string.restore_purchase_regcode_body},
            {R.string.restore_purchase_standalone_title, R.string.restore_purchase_standalone_body},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrestore_purchases_faq_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.restore_purchase_faq_title);

        ViewGroup questions = (ViewGroup) findViewById(R.id.faq_questions_fragment);
        for (int[] question : QUESTIONS) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.mrestore_purchases_faq_questions_item, questions, false);
            item.setText(question[0]);
            item.setOnClickListener(new QuestionClickListener(this, question[1]));
            questions.addView(item);
        }
        if (getIntent().getBooleanExtra("gmob", false)) showAnswer(QUESTIONS[0][1]);
    }

    final void showAnswer(int answerRes) {
        ((TextView) findViewById(R.id.description)).setText(Html.fromHtml(getString(answerRes)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
