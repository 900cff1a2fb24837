/*
 * Tracks which sticker is selected and keeps a most-recently-used list that is stored through
 * ObjectStore under the key StickerCache provides. init replaces the in-memory list with the
 * stored one. use moves an item to the front, removes earlier entries with the same id, records
 * the selection and writes the whole list back. getSelectedFile turns the selected id into a file
 * through StickerCache. As an enum with one constant, the state is process-wide, and nothing is
 * synchronized.
 */
package com.galravan.appbase.resource;

import com.galravan.appbase.monitor.StickerCache;

import app.util.ObjectStore;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public enum StickerResource {

    INSTANCE;

    /**
     * A null value means no sticker is selected, and getSelectedFile then returns null without
     * asking the cache.
     */
    private String selectedId;
    /**
     * The list is kept most-recent first, and the instance is returned directly to callers.
     */
    private ArrayList<StickerConfigItem> usedStickerConfigItems = new ArrayList<>();

    public File getSelectedFile() {
        if (selectedId == null) {
            return null;
        }
        return StickerCache.INSTANCE.getFile(selectedId);
    }

    public String getSelectedId() {
        return selectedId;
    }

    public List<StickerConfigItem> getUsedStickerConfigItems() {
        return usedStickerConfigItems;
    }

    public void init() {
        // Clearing first keeps repeated init calls from duplicating entries.
        usedStickerConfigItems.clear();
        Object sObj = ObjectStore.read(StickerCache.INSTANCE.getUsedItemsKey());
        // When the stored object is not an ArrayList, the list stays empty. The element type is
        // cast without being checked.
        if (sObj instanceof ArrayList) {
            usedStickerConfigItems.addAll((ArrayList<StickerConfigItem>) sObj);
        }
    }

    public void use(StickerConfigItem item) {
        // A null item only clears the selection. The used list is left unchanged and nothing is
        // written.
        if (item == null) {
            selectedId = null;
            return;
        }

        // The iterator's remove deletes matches during the loop without a
        // ConcurrentModificationException. Objects.equals also matches two null ids, and every
        // entry with the same id is removed.
        Iterator<StickerConfigItem> iterator = usedStickerConfigItems.iterator();
        while (iterator.hasNext()) {
            StickerConfigItem stickerConfigItem = iterator.next();
            if (Objects.equals(stickerConfigItem.getId(), item.getId())) {
                iterator.remove();
            }
        }
        // Inserting at index 0 keeps the newest first. For example, using B on [A, B, C] gives [B,
        // A, C].
        usedStickerConfigItems.add(0, item);
        selectedId = item.getId();
        // The whole list is written after every use, so the stored copy matches memory.
        ObjectStore.write(StickerCache.INSTANCE.getUsedItemsKey(), usedStickerConfigItems);
    }

    public static class StickerConfigItem implements Serializable {

        /**
         * These are the values held by status.
         */
        public static final int STATUS_IDLE = 0;
        public static final int STATUS_DOWNLOADING = 1;
        public static final int STATUS_DOWNLOADED = 2;

        private static final long serialVersionUID = 6487968382959376701L;

        private int downloadProgress;
        private String id;
        private String icon;
        private String name;
        private String url;
        private int status;
        private String lastId;

        public StickerConfigItem(String id, String icon, String name, String url) {
            this.id = id;
            this.icon = icon;
            this.name = name;
            this.url = url;
            // The initial status comes from whether the cache has a file for this id. After
            // construction it changes only through setStatus.
            this.status = StickerCache.INSTANCE.getFile(id) == null
                    ? StickerConfigItem.STATUS_IDLE : StickerConfigItem.STATUS_DOWNLOADED;
        }

        public int getDownloadProgress() {
            return downloadProgress;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }

        public void setDownloadProgress(int downloadProgress) {
            this.downloadProgress = downloadProgress;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLastId() {
            return lastId;
        }

        public void setLastId(String lastId) {
            this.lastId = lastId;
        }
    }
}
