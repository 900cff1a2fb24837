/*
 * View contract that declares no callbacks; AudienceStatusPresenter keeps a reference to it.
 */
package com.albevo.sdk.app.video.audience;

public interface AudienceStatusView {

}
