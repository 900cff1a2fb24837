package com.galravan.appbase;

/**
 * Type under which the app holds its beauty manager (LiveBeautyContext.getBeautyManager); the
 * manager's beauty, lookup and sticker modules are reached through the manager itself.
 */
public interface BeautyManager {
}
