/*
 * Transfer tab: a WebView that loads the bus information site's address from ApiService each time
 * the view is created, with JavaScript on and links kept inside the view.
 */
package com.SyvaLio.CheonanBus.Transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.SyvaLio.CheonanBus.Common.ApiService;
import com.SyvaLio.CheonanBus.R;

/**
 * Route search (경로) happens on the bus information site's page.
 */
public class TransferFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer, container, false);

        WebView webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Keeps link navigation inside this WebView instead of leaving the app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiService.BIS_URL);

        return view;
    }
}
