/*
 * Exposes the TaskFactory that an owner uses to run its work.
 */
package com.albevo.sdk.app.uicore;

import app.net.task.TaskFactory;

public interface WorkPoolOwner {
    TaskFactory getWorkPool();
}
