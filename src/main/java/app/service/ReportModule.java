/*
 * Both report methods pass their three links to send, which requests them one after another
 * through the shared OkHttp client. Each call blocks the calling thread until its answer arrives,
 * and the first failure ends the report. For example, reportNegative(null, "", u) requests u
 * alone.
 */
package app.service;

import com.albevo.sdk.basic.utils.HttpClientHolder;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends report links: each non-empty link given is requested once, in order; a link that fails
 * stops the report with an UncheckedIOException.
 */
public class ReportModule {
    public void reportPositive(String shareUrl, String feedbackUrl, String otherUrl) {
        send(shareUrl, feedbackUrl, otherUrl);
    }

    public void reportNegative(String fakeUrl, String leisureUrl, String ecologicalUrl) {
        send(fakeUrl, leisureUrl, ecologicalUrl);
    }

    private void send(String... urls) {
        for (String url : urls) {
            // Null and empty links are skipped, so callers can pass every slot even when they have
            // only some of the links.
            if (url == null || url.isEmpty()) {
                continue;
            }
            // try-with-resources closes each response, body included, before the next link is
            // requested.
            try (Response response = HttpClientHolder.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    // A non-2xx answer is turned into an IOException so it takes the same path as
                    // a network failure.
                    throw new IOException("report " + url + " answered " + response.code());
                }
            } catch (IOException e) {
                // Wrapping lets the public methods throw without declaring a checked exception;
                // links after the failing one are never requested.
                throw new UncheckedIOException(e);
            }
        }
    }
}
