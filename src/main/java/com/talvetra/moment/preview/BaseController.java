package com.talvetra.moment.preview;

/**
 * Base of the camera preview sessions; the session is handed to the frame, surface and texture
 * callbacks of Callbacks.
 */
public abstract class BaseController {
}
