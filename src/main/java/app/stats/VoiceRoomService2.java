package app.stats;

/**
 * The voice-room service whose events EventTracker reports.
 */
public interface VoiceRoomService2 {
}
