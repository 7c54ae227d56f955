/*
 * Shows HTML in a WebView and routes taps on special links to other activities. The
 * HtmlContentView callbacks drive the screen. showLoading and hideLoading toggle the progress bar,
 * displayContent loads a page and shows the web view, and displayNoInet replaces the web view with
 * a message. Navigation state lives in three fields shared by the key handlers and the
 * WebViewClient. Back and home presses set mIsGoBack before going back, and the client then uses
 * it, with mCurrentUrl and mFirstUrl, to decide whether to step back further or close the
 * activity. Links with the mailto, tel, market, intent and csmeter schemes start activities, and
 * other URLs are left to the web view.
 */
package com.galvadex.mpmpanel.ui;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmdagger.ui.LollipopFixedWebView;
import com.galvadex.mpmdagger.ui.ViewActivity;
import com.galvadex.mpmpanel.app.MpmPanelApp;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.net.URISyntaxException;

import app.main.presenters.PresenterModule;
import app.main.presenters.HtmlContentPresenter;
import app.main.presenters.HtmlContentView;

import app.di3.ModuleFactories;

public class HtmlScreenActivity extends ViewActivity<HtmlContentPresenter> implements HtmlContentView {
    private static String TAG = "HtmlScreenActivity";
    /**
     * Assigned in onCreate after the layout is set; the display callbacks use it directly, so they
     * rely on onCreate having run first.
     */
    private LollipopFixedWebView webView = null;
    /**
     * Holds the last URL that started loading and is not a data: URL, or the page URL resynced in
     * shouldOverrideUrlLoading. It is compared with requested links while a back step is pending.
     */
    private String mCurrentUrl;
    /**
     * Recorded from mCurrentUrl the first time a link is followed while the web view shows
     * about:blank. During a back step, reaching this URL keeps the activity open even when there
     * is no more history.
     */
    private String mFirstUrl;
    /**
     * Set by a back or home press just before goBack, and cleared once the WebViewClient has acted
     * on it.
     */
    private boolean mIsGoBack = false;

    @Override
    public void displayContent(String html) {
        // base64, so that '#' and '%' in the page are not read as parts of a URL
        webView.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayContent(String baseUrl, String html) {
        // The base URL lets relative links and resources in the HTML resolve against it. Here the
        // HTML is passed as plain UTF-8 text rather than base64, with no history URL.
        webView.loadDataWithBaseURL(baseUrl, html, "text/html; charset=utf-8", "utf-8", null);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayNoInet() {
        // Only shows the message and hides the web view; hideNoInet hides the message without
        // showing the web view, which displayContent does.
        root.id(R.id.noInetTextView).visible();
        webView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        root.id(R.id.progressBar).gone();
    }

    @Override
    public void hideNoInet() {
        root.id(R.id.noInetTextView).gone();
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        // Injection runs after super.onCreate and before setContentView, so injected members exist
        // before the layout and the WebViewClient.
        MpmPanelApp.getAppComponent().htmlScreenComponent(
            new PresenterModule(MpmPanelApp.getAppComponent().getContext()),
            new ModuleFactories()
        ).inject(this);

        setContentView (R.layout.view_htmlscreen);

        webView = findViewById (R.id.webView);
        webView.getSettings ().setDomStorageEnabled (true);
        webView.getSettings ().setAppCacheEnabled (true);
        webView.getSettings ().setLoadsImagesAutomatically (true);
        webView.getSettings ().setJavaScriptEnabled (true);

        //web view client
        webView.setWebViewClient (new WebViewClient () {
            private WebResourceResponse getStubWebResourceResponseFromString()
            {
                return getUtf8EncodedHtmlWebResourceResponse(new ByteArrayInputStream("<html></html>".getBytes()));
            }

            private WebResourceResponse getUtf8EncodedHtmlWebResourceResponse(InputStream stream)
            {
                return new WebResourceResponse("text/html", "UTF-8", stream);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                // During a pending back step, a page other than mFirstUrl starting with no history
                // behind it means the steps have gone past the first page. Loading is then stopped
                // and the activity closes, and finishUs keeps that URL out of mCurrentUrl.
                boolean finishUs = false;
                if(mIsGoBack)
                {
                    if(mFirstUrl == null || (mFirstUrl != null && url != null && !url.equals (mFirstUrl)))
                    {
                        if(webView.canGoBack() == false)
                        {
                            finishUs = true;
                            mIsGoBack = false;

                            webView.stopLoading ();

                            finish();
                        }
                    }
                }

                if(finishUs == false)
                {
                    // Pages loaded as data: URLs, such as the base64 content from displayContent,
                    // are not recorded, so mCurrentUrl keeps the last real address.
                    if(!url.startsWith ("data:") == true)
                    {
                        mCurrentUrl = url;
                    }
                }

                super.onPageStarted(view, url, favicon);
            }

            // Returning true means the URL was handled here and the web view does not load it;
            // false lets the web view load it.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                Uri uri = request.getUrl ();
                if(uri != null)
                {
                    // With a back step pending, a request for the page recorded as current is
                    // swallowed. The activity then steps back once more in web history, or closes
                    // when there is none.
                    if(mIsGoBack
                            && mCurrentUrl != null
                            && uri.toString () != null
                            && uri.toString ().equals (mCurrentUrl))
                    {
                        mIsGoBack = false;
                        if (webView.canGoBack ())
                        {
                            webView.goBack ();
                        }
                        else
                        {
                            finish ();
                        }
                        return true;
                    }

                    // Redirects, and loads without a user gesture while the web view shows a page
                    // other than mCurrentUrl, resync mCurrentUrl to the web view's page.
                    // Otherwise, while mFirstUrl is unset and the web view is on about:blank, the
                    // recorded current URL becomes mFirstUrl.
                    if(request.isRedirect ()
                            || (!request.hasGesture ()
                            && webView.getUrl() != null
                            && mCurrentUrl != null
                            && !mCurrentUrl.contentEquals (webView.getUrl())))
                    {
                       mCurrentUrl = webView.getUrl();
                    }
                    else
                    {
                        if(mFirstUrl == null)
                        {
                            if(mCurrentUrl != null && webView.getUrl() != null && webView.getUrl().contentEquals("about:blank"))
                            {
                                mFirstUrl = mCurrentUrl;
                            }
                        }
                    }

                    // Every non-null URI, whichever branch ran above, goes on to the scheme
                    // checks.
                    return proceedUrl(view, uri);
                }

                // With no URI the web view handles the request itself.
                return false;
            }

            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
            {
                return super.shouldInterceptRequest (view, request);
            }

            private boolean proceedUrl(WebView view, Uri uri)
            {
                //email link
                if (uri.toString ().startsWith ("mailto:"))
                {
                    // ACTION_SENDTO with the mailto URI opens a mail composer. true is returned
                    // whether or not one exists, so the web view never loads a mailto link.
                    Intent intent = new Intent (Intent.ACTION_SENDTO, uri);
                    try
                    {
                        startActivity (intent);
                    }
                    catch (ActivityNotFoundException e1)
                    {
                        // no mail app: the link does nothing
                    }

                    return true;
                }
                //phone number link
                else if (uri.toString ().startsWith ("tel:"))
                {
                    // ACTION_DIAL only fills in the number in the dialer; no call is placed.
                    Intent intent = new Intent (Intent.ACTION_DIAL, uri);
                    try
                    {
                        startActivity (intent);
                    }
                    catch (ActivityNotFoundException e1)
                    {
                        // no dialer: the link does nothing
                    }

                    return true;
                }
                // link to the market
                else if (uri.toString ().startsWith ("market:"))
                {
                    try
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        startActivity(intent);

                        return true;
                    }
                    catch (ActivityNotFoundException e1)
                    {
                        // No market app: open the store page in the web view instead
                        String marketUrl = "https://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery();
                        view.loadUrl(marketUrl);

                        return true;
                    }
                }
                else if (uri.toString ().startsWith ("intent:"))
                {
                    try
                    {
                        // After parsing, BROWSABLE is added and the explicit component and
                        // selector are cleared. As a result, only activities that accept browsable
                        // implicit intents can be reached through the link.
                        Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                        if (intent != null)
                        {
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            view.stopLoading();
                            PackageManager packageManager = view.getContext().getPackageManager();
                            // MATCH_DEFAULT_ONLY limits resolution to activities declaring
                            // CATEGORY_DEFAULT, the ones startActivity can launch for an implicit
                            // intent.
                            ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            if (info != null)
                            {
                                startActivity (intent);

                                // step back from the play.app.goo.gl page once the app has been opened
                                if(mCurrentUrl != null
                                        && mCurrentUrl.startsWith ("https://play.app.goo.gl")
                                        && webView.canGoBack () == true)
                                {
                                    webView.goBack();
                                }

                                return true;
                            }
                            else
                            {
                                // With no matching activity, the browser_fallback_url extra, if
                                // present, loads in the web view. With neither a match nor a
                                // fallback nothing opens, but true is still returned.
                                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                                if (fallbackUrl != null)
                                {
                                    view.loadUrl(fallbackUrl);
                                }
                            }
                        }

                        return true;
                    }
                    catch (URISyntaxException e)
                    {
                        // An intent URI that cannot be parsed returns false and is left to the web
                        // view.
                        return false;
                    }
                }
                else if (uri.toString ().startsWith ("csmeter:"))
                {
                    // csmeter links open LoginActivity with the URI as its data and LAUNCH_URI set
                    // to 1.
                    Intent intent = new Intent (HtmlScreenActivity.this, LoginActivity.class);
                    intent.putExtra (MainActivity.LAUNCH_URI, 1);
                    intent.setData(uri);
                    startActivity (intent);

                    return true;
                }
                else
                {
                    // the web view goes on to load it
                    return false;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // Back steps through web history when there is any, setting mIsGoBack so the WebViewClient
        // can keep going back or close the activity. With no history the activity closes, and the
        // key is consumed either way.
        if ((event.getAction () == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView != null && webView.canGoBack () == true) {
                mIsGoBack = true;
                webView.goBack ();
            }
            else {
                finish ();
            }

            return true;
        }
        else {
            return super.onKeyDown (keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // The home button steps back like the back key. With no web history it falls through to
        // the default handling instead of finishing here.
        if (item.getItemId () == android.R.id.home) {
            if (webView != null && webView.canGoBack () == true)
            {
                mIsGoBack = true;
                webView.goBack ();

                return true;
            }
        }

        return super.onOptionsItemSelected (item);
    }

    // Отдаем в представление
    @Override
    public void setViewTitle(String contentName) {
        setTitle (contentName);
    }

    @Override
    public void showLoading() {
        // The web view is hidden while loading, and displayContent shows it again; hideLoading
        // only hides the progress bar.
        root.id(R.id.progressBar).visible();
        webView.setVisibility(View.GONE);
    }
}
