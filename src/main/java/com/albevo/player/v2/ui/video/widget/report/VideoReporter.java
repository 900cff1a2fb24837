/*
 * Shows a list dialog of the reasons in comment_report_reasons. On a pick it sends the comment id,
 * TYPE_COMMENT and the chosen reason text to CommentRepository on a task, then shows a toast for
 * success or for a network error.
 */
package com.albevo.player.v2.ui.video.widget.report;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.albevo.player.R;
import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.basic.utils.ToastUtils;

import app.comment.repository.CommentRepository;
import app.net.task.TaskFactory;

/**
 * Reports a comment: the user picks a reason, which is sent with the comment's id.
 */
public class VideoReporter {
    private static final int TYPE_COMMENT = 1;

    public void report(Context context, String commentId) {
        // The array is kept so that the clicked index which maps back to the same text that was
        // shown.
        String[] reasons = context.getResources().getStringArray(R.array.comment_report_reasons);
        new AlertDialog.Builder(context)
                .setTitle(R.string.comment_report_title)
                .setItems(reasons, (dialog, which) -> TaskFactory.create()
                        .submit(() -> {
                            CommentRepository.getInstance().reportComment(
                                    StringUtils.parseInt(commentId, 0), TYPE_COMMENT, reasons[which]);
                            return Boolean.TRUE;
                        })
                        .onSuccess(done -> ToastUtils.show(context, R.string.comment_report_done))
                        .onError(error -> {
                            // Every failure, whatever its cause, is shown as a network error.
                            ToastUtils.show(context, R.string.network_error);
                            return true;
                        })
                        .apply())
                .show();
    }
}
