package com.evrivo.deluxe.en.ru.restorepurchasesfaq;

import android.view.View;

final class QuestionClickListener implements View.OnClickListener {
    final RestorePurchasesFAQActivity activity;
    final int answerRes;

    QuestionClickListener(RestorePurchasesFAQActivity activity, int answerRes) {
        this.activity = activity;
        this.answerRes = answerRes;
    }

    @Override
    public final void onClick(View view) {
        activity.showAnswer(answerRes);
    }
}
