/*
 * Bridges a web page to the device: the page calls the @JavascriptInterface methods to open a URI
 * in another app, test whether a package is installed, download a file with progress, or launch an
 * installed app. Each entry point posts its work to the WebView's queue. Answers go back by
 * loading "javascript:" URLs that call the page's CheckInstall_Return and setProgress functions.
 * CheckInstall stores the package name in currentUrl. Download callbacks report progress only when
 * the WebCache entry for the download URL equals that value, so CheckInstall has to come before
 * InstallAPP for progress to reach the page.
 */
package com.albevo.live.player.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import androidx.annotation.StringRes;

import com.download.library.DownloadingListener;
import com.download.library.Extra;
import com.download.library.d_2;
import com.download.library.e_2;
import com.download.library.m;
import com.albevo.live.R;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.tencent.smtt.sdk.WebView;

import com.albevo.sdk.basic.utils.StringUtils;

public class WebJsBridge {
    WebView webView;
    Context context;
    /**
     * Holds the last package name passed to CheckInstall; it is written when the page calls the
     * bridge and read inside download callbacks to decide which progress reaches the page.
     */
    private String currentUrl;

    public WebJsBridge(WebView webView) {
        this.webView = webView;
        this.context = webView.getContext();
    }

    /**
     * Looks up by name alone with flags 0; an unknown package makes getPackageInfo throw
     * NameNotFoundException, which becomes false.
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * NEW_TASK lets startActivity work when the context is not an Activity; an empty URI, or no
     * app able to handle it, ends quietly with nothing sent back to the page.
     */
    private void openUri(String uri) {
        if (StringUtils.isEmpty(uri)) {
            return;
        }
        Uri path = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, path);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * getLaunchIntentForPackage gives null for a package that is absent or has no launch activity;
     * the NullPointerException from setFlags lands in the catch-all and shows the uninstalled
     * toast.
     */
    private void launchPackage(String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            showToast(context, R.string.package_name_null);
            return;
        }
        try {
            PackageManager packageManager = this.context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            this.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, R.string.this_app_is_uninstall);
        }
    }

    private void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Skips the toast when the given context is null; the text is resolved and shown through this
     * bridge's own context.
     */
    private void showToast(Context context, @StringRes int id) {
        if (context == null) {
            return;
        }
        ToastUtils.show(this.context, this.context.getString(id));
    }

    /**
     * Download callbacks push their "javascript:" URL through here, posted so that loadUrl runs on
     * the WebView's thread.
     */
    private void evaluateScript(String script) {
        if (webView != null) {
            webView.post(() -> loadUrl(script));
        }
    }


    /**
     * 调用系统浏览器
     *
     * @param url url
     */
    @JavascriptInterface
    public void Browser(String url) {
        webView.post(() -> {
            openUri(url);
        });
    }

    /**
     * 判断app 是否安装
     *
     * @param packageName 包名
     */
    @JavascriptInterface
    public void CheckInstall(String packageName) {
        // Stored before the post, so download callbacks that arrive afterwards compare against
        // this package name.
        this.currentUrl = packageName;
        webView.post(new Runnable() {
            public void run() {
                boolean flag = isPackageInstalled(context, packageName);
                // The page gets CheckInstall_Return(1) when the package is installed and
                // CheckInstall_Return(0) otherwise.
                webView.loadUrl("javascript:CheckInstall_Return(" + (flag ? "1)" : "0)"));
            }
        });
    }

    /**
     * js 通过url 下载app
     *
     * @param url app下载链接
     */
    @JavascriptInterface
    public void InstallAPP(String url) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(url)) {
                    return;
                }
                // The task is built from the application context rather than the WebView's
                // context, together with the URL the page supplied.
                m download = d_2.h()
                        .q(context.getApplicationContext())
                        .D(url)
                        .a("", "")
                        .s(true)
                        .b()
                        .y(5)
                        .l(100_000L);

                download.r(new DownloadingListener() {
                    @Override
                    public void c(String url, long downloaded, long length, long speed) {
                        // Float math avoids integer truncation: 2,500,000 of 10,000,000 bytes
                        // gives 0.25 × 100 = 25. With length 0 the quotient is NaN or Infinity,
                        // which casts to 0 or Integer.MAX_VALUE.
                        int progress = (int) ((1.0f * downloaded / length) * 100);
                        String pageUrl = WebCache.getInstance().get(url);
                        if (StringUtils.isEqual(currentUrl, pageUrl)) {
                            // The page receives the cached key and the percent, for example
                            // setProgress("<key>",25).
                            String script = String.format("javascript:setProgress(\"%1$s\",%2$d)", pageUrl, progress);
                            evaluateScript(script);
                        }
                    }
                });
                download.o(new e_2() {
                    @Override
                    public void a(String url, String downloadUrl, String filename, String cachePath, long fileSize, Extra extra) {
                        // The start callback shows a toast and, when the key matches, reports 0
                        // percent.
                        showToast(context, R.string.start_download_tip);
                        String pageUrl = WebCache.getInstance().get(url);
                        if (StringUtils.isEqual(currentUrl, pageUrl)) {
                            String script = String.format("javascript:setProgress(\"%1$s\",%2$d)", pageUrl, 0);
                            evaluateScript(script);
                        }
                    }

                    @Override
                    public boolean b(Throwable e, Uri uri, String taskUrl, Extra extra) {
                        // The completion callback reports -1 for a non-null Throwable and 100
                        // otherwise; the cache entry for the requested URL is removed in either
                        // case.
                        String pageUrl = WebCache.getInstance().get(taskUrl);
                        if (StringUtils.isEqual(currentUrl, pageUrl)) {
                            if (e != null) {
                                String script = String.format("javascript:setProgress(\"%1$s\",%2$d)", pageUrl, -1);
                                evaluateScript(script);
                            } else {
                                String script = String.format("javascript:setProgress(\"%1$s\",%2$d)", pageUrl, 100);
                                evaluateScript(script);
                            }
                        }
                        WebCache.getInstance().remove(url);
                        return false;
                    }
                });

                // The URL is cached under currentUrl only after the start call returns; if the
                // call throws, the page gets -1 when the cached key matches and the entry is
                // dropped.
                try {
                    download.e();
                    WebCache.getInstance().put(currentUrl, url);
                } catch (Exception e) {
                    e.printStackTrace();
                    String pageUrl = WebCache.getInstance().get(url);
                    if (StringUtils.isEqual(currentUrl, pageUrl)) {
                        String script = String.format("javascript:setProgress(\"%1$s\",%2$d)", pageUrl, -1);
                        evaluateScript(script);
                        WebCache.getInstance().remove(url);
                    }
                }
            }
        });
    }

    /**
     * 打开app服务
     *
     * @param packageName 包名
     */
    @JavascriptInterface
    public void OpenAPP(String packageName) {
        webView.post(() -> {
            launchPackage(packageName);
        });
    }

}
