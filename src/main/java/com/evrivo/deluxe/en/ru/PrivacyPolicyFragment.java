package com.evrivo.deluxe.en.ru;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class PrivacyPolicyFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.privacy_policy_view, container, false);
		WebView webView = (WebView) view.findViewById(R.id.web_view);
		webView.setWebViewClient(new PrivacyPolicyWebClient(this));
		webView.loadDataWithBaseURL("shdd:/", getString(R.string.privacy_policy_text), "text/html", "utf-8", null);
		return view;
	}
}
