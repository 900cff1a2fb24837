/*
 * Turns the server's feedback entity into a list of reasons plus an optional contact, and is
 * Parcelable so it can be passed between components. The parcel holds a reason count, then each
 * reason's text and type, then a 0 or 1 flag and, when the flag is 1, the contact's text, number
 * and link. The Parcel constructor must read in exactly the order that writeToParcel writes, or
 * every later field shifts.
 */
package com.albevo.player.v2.business.feedback.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.albevo.sdk.business.repository.feedback.data.FeedbackEntity;
import com.albevo.sdk.business.repository.feedback.data.ReasonEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback reasons a user can pick from, and the service contact shown beside them.
 */
public class FeedbackModel implements Parcelable {
    /**
     * The list is final and always present, so an entity without reasons yields an empty list
     * rather than null.
     */
    private final List<Reason> feedbackReasons = new ArrayList<>();
    private Config feedbackConfig;

    public FeedbackModel() {
    }

    /** The reasons of the server's answer, in its order; none when it has none. */
    public static FeedbackModel from(FeedbackEntity entity) {
        FeedbackModel model = new FeedbackModel();
        // A null entity or a null reason list adds no reasons; otherwise each ReasonEntity becomes
        // one Reason.
        if (entity != null && entity.getFeedbackReasons() != null) {
            for (ReasonEntity reason : entity.getFeedbackReasons()) {
                model.feedbackReasons.add(new Reason(reason.getText(), reason.getType()));
            }
        }
        // A contact is built only when the entity has one; otherwise feedbackConfig stays null.
        if (entity != null && entity.getFeedbackConfig() != null) {
            FeedbackEntity.Config config = entity.getFeedbackConfig();
            model.feedbackConfig = new Config(config.getText(), config.getNumber(), config.getLink());
        }
        return model;
    }

    public List<Reason> getFeedbackReasons() {
        return feedbackReasons;
    }

    /** The service contact, or null when the server sent none. */
    public Config getFeedbackConfig() {
        return feedbackConfig;
    }

    protected FeedbackModel(Parcel in) {
        // The count comes first, then exactly that many text and type pairs, so a count of 2 reads
        // four strings.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            feedbackReasons.add(new Reason(in.readString(), in.readString()));
        }
        // A flag of 1 means three contact strings follow, while 0 leaves the contact null and
        // reads nothing more.
        if (in.readInt() == 1) {
            feedbackConfig = new Config(in.readString(), in.readString(), in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The size is written first so the reader knows how many pairs to read.
        dest.writeInt(feedbackReasons.size());
        for (Reason reason : feedbackReasons) {
            dest.writeString(reason.text);
            dest.writeString(reason.type);
        }
        // A presence flag is needed because the reader cannot tell from the strings alone whether
        // a contact was written.
        dest.writeInt(feedbackConfig == null ? 0 : 1);
        if (feedbackConfig != null) {
            dest.writeString(feedbackConfig.text);
            dest.writeString(feedbackConfig.number);
            dest.writeString(feedbackConfig.link);
        }
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors, so this returns 0.
        return 0;
    }

    /**
     * Parcelable requires this field, and the platform rebuilds instances from a parcel through
     * it.
     */
    public static final Creator<FeedbackModel> CREATOR = new Creator<FeedbackModel>() {
        @Override
        public FeedbackModel createFromParcel(Parcel in) {
            return new FeedbackModel(in);
        }

        @Override
        public FeedbackModel[] newArray(int size) {
            return new FeedbackModel[size];
        }
    };

    /**
     * The constructor is package-private, so reasons are created only in this package, as from()
     * and the parcel constructor do.
     */
    public static class Reason {
        private final String text;
        private final String type;

        Reason(String text, String type) {
            this.text = text;
            this.type = type;
        }

        public String getText() {
            return text;
        }

        /** The key sent with the feedback for this reason. */
        public String getType() {
            return type;
        }
    }

    /** A service contact line: its text, number and link. */
    public static class Config {
        private final String text;
        private final String number;
        private final String link;

        /**
         * Like Reason, this constructor is package-private, so only from() and the parcel reader
         * build contacts.
         */
        Config(String text, String number, String link) {
            this.text = text;
            this.number = number;
            this.link = link;
        }

        public String getText() {
            return text;
        }

        public String getNumber() {
            return number;
        }

        public String getLink() {
            return link;
        }
    }
}
