/*
 * Supplies the Room database factory with the app-wide context from AppContext, so database setup
 * needs no context from its caller.
 */
package com.albevo.live.repository.db;

import android.content.Context;

import com.albevo.live.repository.db.room.RoomDatabaseFactory;
import com.albevo.sdk.basic.utils.AppContext;

public class AppContextProvider extends RoomDatabaseFactory {
    @Override
    public Context getContext() {
        return AppContext.getContext();  // Get context from your app
    }
}
