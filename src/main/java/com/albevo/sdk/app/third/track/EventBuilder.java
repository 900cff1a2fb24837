/*
 * Fluent builder for a tracking event, written as a staged API. builder() returns an EventStarter,
 * which accepts fields but no data until setName returns an EventChain; build then returns a
 * TrackEvent. A single EventBuilderImpl object implements all three interfaces, so addField and
 * addData write into the same map. build returns that same mutable object, and getData exposes its
 * internal map, so entries added after build still show up in the built event.
 */
package com.albevo.sdk.app.third.track;

import java.util.HashMap;
import java.util.Map;

public final class EventBuilder {

    private EventBuilder() {
    }

    public static EventStarter builder() {
        return new EventBuilderImpl();
    }

    public interface TrackEvent {

        String getName();

        Map<String, Object> getData();

    }

    public interface EventStarter {
        EventChain setName(String name);

        EventStarter addField(String key, Object value);
    }

    public interface EventChain extends TrackEvent {
        EventChain addData(String key, Object value);

        TrackEvent build();
    }

    private static class EventBuilderImpl implements EventStarter, EventChain {

        private String name;
        /**
         * HashMap, so a repeated key keeps only the last value, and entry order is not preserved.
         */
        private final Map<String, Object> data = new HashMap<>();

        @Override
        public EventChain addData(String key, Object value) {
            data.put(key, value);
            return this;
        }

        @Override
        public EventChain setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public EventStarter addField(String key, Object value) {
            data.put(key, value);
            return this;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Map<String, Object> getData() {
            return data;
        }

        @Override
        public TrackEvent build() {
            // Returns this rather than a copy; the built event and the builder share state.
            return this;
        }
    }
}
