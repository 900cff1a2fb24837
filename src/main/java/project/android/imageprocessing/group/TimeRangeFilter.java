/*
 * Routes each drawn texture either through a wrapped source filter or around it, depending on
 * whether the last timestamp received falls inside a set time range. The constructor makes the
 * source this filter's own target, and the target-management overrides forward to the source, so
 * downstream targets hang off the source. setTimestamp, setStartTime and setEndTime feed the range
 * check in onDrawFrame.
 */
package project.android.imageprocessing.group;

import java.util.List;

import project.android.imageprocessing.input.FilterSource;
import project.android.imageprocessing.l.TextureTarget;

public class TimeRangeFilter extends Filter implements TimestampListener {

	private long startTime;
	private long endTime;
	private long timestamp;

	private Filter source;

	public TimeRangeFilter(Filter source) {
		if (source != null) {
			this.source = source;
		} else {
			// Without a given source, an anonymous Filter that adds no behaviour of its own is
			// created, so the routing in onDrawFrame always has a source and its target list to
			// use.
			this.source = new Filter() {

				@Override
				public void newTextureReady(int texture, FilterSource source, boolean isNew) {
					super.newTextureReady(texture, source, isNew);
				}
				
			};
		}

		// Calls the base addTarget directly, bypassing the override, so source becomes one of
		// this filter's own targets.
		super.addTarget(this.source);
	}

	/**
	 * Targets added from outside attach to the source, so on the in-range path they receive the
	 * texture only after the source has processed it.
	 */
	@Override
	public synchronized void addTarget(TextureTarget target) {
		if (source != null) {
			this.source.addTarget(target);
		}
		else {
			super.addTarget(target);
		}
	}

	@Override
	public void clearTarget() {
		if (source != null) {
			this.source.clearTarget();
		}
		else {
			super.clearTarget();
		}
	}

	@Override
	public void destroy() {
		if (source != null) {
			this.source.destroy();
		}

		super.destroy();
	}

	@Override
	public List<TextureTarget> getTargets() {
		if (source != null) {
			return this.source.getTargets();
		}
		else {
			return super.getTargets();
		}
	}

	@Override
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public void onDrawFrame() {

		if (source != null) {

			// inside the time range the texture goes to this filter's own targets, otherwise to the source's targets
			if (this.timestamp >= startTime && this.timestamp <= endTime) {
				// In range, this filter's own targets, which hold the source, receive the texture;
				// e.g. with start 1000 and end 2000, timestamp 1500 goes through the source, and
				// both bounds count as inside.
				for (TextureTarget target : targets) {
					if (target != null) {
						target.newTextureReady(texture_in, this, true);
					}
				}

			}
			else {
				// Out of range, e.g. timestamp 2500, the texture goes straight to the source's
				// targets, skipping the source's own processing.
				List<TextureTarget> srcTargets = source.getTargets();
				for (TextureTarget target : srcTargets) {
					if (target != null) {
						target.newTextureReady(texture_in, this, true);
					}
				}
			}

		}
		else {
			super.onDrawFrame();
		}
	}

	public void setStartTime(long start) {
		this.startTime = start;
	}

	public void setEndTime(long end) {
		this.endTime = end;
	}

	@Override
	public void removeTarget(TextureTarget target) {

		if(source != null) {
			source.removeTarget(target);
		}
		else {
			super.removeTarget(target);
		}
		
	}
}
