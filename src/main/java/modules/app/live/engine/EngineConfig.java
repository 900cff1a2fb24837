/*
 * Holds five display settings that are only written through setters and never read within this
 * class; each stays at zero or false until its setter runs.
 */
package modules.app.live.engine;

/**
 * The Agora engine's display settings: video profile index, stats overlay and the mirror modes
 * of the local view, the remote view and the encoded stream.
 */
public class EngineConfig {
    private int profileIndex;
    private boolean showStats;
    /**
     * Mirror modes are plain ints, stored as given without any range check.
     */
    private int mirrorLocal;
    private int mirrorRemote;
    private int mirrorEncode;

    public void setProfileIndex(int profileIndex) {
        this.profileIndex = profileIndex;
    }

    public void setShowStats(boolean showStats) {
        this.showStats = showStats;
    }

    public void setMirrorLocal(int mirrorLocal) {
        this.mirrorLocal = mirrorLocal;
    }

    public void setMirrorRemote(int mirrorRemote) {
        this.mirrorRemote = mirrorRemote;
    }

    public void setMirrorEncode(int mirrorEncode) {
        this.mirrorEncode = mirrorEncode;
    }
}
