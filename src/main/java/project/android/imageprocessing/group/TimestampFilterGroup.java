/*
 * Runs a chain of filters as a group whose chain can be extended at either end, shortened or
 * replaced while frames are drawn. Each incoming texture first applies any pending chain, then
 * passes the stored timestamp to every chain filter that takes one, then destroys filters detached
 * earlier, before the base group draws the frame. Removed or replaced filters are only queued in
 * destroyedFilters, so their destroy calls run on the frame path or in destroy. The
 * timestampFilters list is rebuilt or updated after every change to chainFilters.
 */
package project.android.imageprocessing.group;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import project.android.imageprocessing.input.FilterSource;
import project.android.imageprocessing.interfaces.TimestampReceiver;

public class TimestampFilterGroup extends FilterGroup implements TimestampReceiver {

	private long timestamp;

	private List<Filter> timestampFilters;
	private List<Filter> chainFilters;
	private List<Filter> pendingFilters;
	/**
	 * Copy-on-write, so the loop in doDestroyFilters walks a snapshot and the clear that follows
	 * does not disturb it.
	 */
	private CopyOnWriteArrayList<Filter> destroyedFilters = new CopyOnWriteArrayList<Filter>();
	private boolean clearOnReady = true;

	/**
	 * The base constructor wires this same list into a chain, and chainFilters holds the same list
	 * object until replaceFilters assigns a new one.
	 */
	public TimestampFilterGroup(List<Filter> chainFilters) {

		super(chainFilters);

		this.chainFilters = chainFilters;

		if (timestampFilters == null) {
			timestampFilters = new ArrayList<Filter>();
		}

		for (Filter filter : this.chainFilters) {
			if (filter instanceof TimestampReceiver) {
				this.timestampFilters.add(filter);
			}
		}
	}

	private void doDestroyFilters() {

		List<Filter> list = this.destroyedFilters;

		for (Filter filter : list) {
			filter.destroy();
		}
		list.clear();

	}

	/**
	 * Every old filter is unregistered from its initial, terminal and middle roles and has its
	 * targets cleared before the new list is wired, e.g. replacing A→B with C→D queues A and B for
	 * destruction and leaves C→D→group, with C initial and D terminal.
	 */
	private void replaceFilters(List<Filter> filters) {

		// detach the current chain; its filters are destroyed later
		if (chainFilters != null && chainFilters.size() > 0) {
			for (Filter filter : chainFilters) {
				this.removeInitialFilter(filter);
				this.removeTerminalFilter(filter);
				this.removeFilter(filter);
				filter.clearTarget();
				if (destroyedFilters != null) {
					this.destroyedFilters.add(filter);
				}
			}
		}

		if (timestampFilters != null) {
			timestampFilters.clear();
		}

		this.chainFilters = filters;

		if (filters.size() > 0) {
			FilterSource lastSource = null;
			Filter first = filters.get(0);
			Filter end = filters.get(filters.size() - 1);
			this.registerInitialFilter(first);

			for (int i = 0; i <= filters.size() - 1; i++) {
				Filter filter = filters.get(i);
				filter.clearTarget();
				if (lastSource != null) {
					lastSource.addTarget(filters.get(i));
				}

				if (i > 0 && i < (filters.size() - 1)) {
					this.registerFilter(filter);
				}
				lastSource = (FilterSource) filters.get(i);
			}

			end.addTarget(this);
			this.registerTerminalFilter(end);
		}

		for (Filter filter : this.chainFilters) {
			if (filter instanceof TimestampReceiver) {
				this.timestampFilters.add(filter);
			}
		}
	}

	/**
	 * On an empty chain the filter becomes both initial and terminal; otherwise the append happens
	 * only when exactly one terminal is registered, which is demoted to a middle filter pointing
	 * at the new one. With any other number of terminals the chain is left unchanged.
	 */
	public synchronized void addEndFilter(Filter filter) {

		synchronized (this.getLockObject()) {

			if (filter == null) {
				return;
			}

			if (chainFilters.size() <= 0 || filter == null) {
				this.registerInitialFilter(filter);
				filter.addTarget(this);
				this.registerTerminalFilter(filter);
				chainFilters.add(filter);
			} else {

				List<Filter> terminals = this.getTerminalFilters();

				if (terminals.size() == 1) {
					Filter f = terminals.get(0);
					this.removeTerminalFilter(f);
					this.registerFilter(f);
					f.getTargets().clear();
					f.addTarget(filter);
					filter.addTarget(this);
					this.registerTerminalFilter(filter);
					chainFilters.add(filter);
				}
			}

			if (timestampFilters != null) {
				timestampFilters.clear();
			}

			for (Filter f : this.chainFilters) {
				if (f instanceof TimestampReceiver) {
					this.timestampFilters.add(f);
				}
			}

		}
	}


	@Override
	public synchronized void destroy() {

		// Base teardown runs first, then queued filters are destroyed regardless of clearOnReady.
		super.destroy();

		if (destroyedFilters != null && destroyedFilters.size() > 0) {
			doDestroyFilters();
		}

		if (chainFilters != null && chainFilters.size() > 0) {
			this.chainFilters.clear();
			this.chainFilters = null;
		}

		if (timestampFilters != null && timestampFilters.size() > 0) {
			this.timestampFilters.clear();
			this.timestampFilters = null;
		}
	}


	@Override
	public List<Filter> getFilters() {
		return this.chainFilters;
	}

	@Override
	public synchronized void newTextureReady(int texture, FilterSource source, boolean isNew) {

		// swap in a pending filter chain on the rendering thread
		if (pendingFilters != null) {
			// Swapping here runs the rewiring inside the frame callback, under the same lock as
			// setPendingFilters.
			this.replaceFilters(pendingFilters);
			pendingFilters = null;
		}

		for (Filter filter : timestampFilters) {
			((TimestampReceiver) filter).setTimeStamp(timestamp);
		}

		// With clearOnReady false, queued filters stay alive until destroy.
		if (destroyedFilters != null && destroyedFilters.size() > 0 && clearOnReady) {
			doDestroyFilters();
		}

		super.newTextureReady(texture, source, isNew);
	}

	/**
	 * Prepends before the single initial filter, e.g. A→B becomes F→A→B with F initial and A
	 * registered as a middle filter; an empty chain treats F as addEndFilter does.
	 */
	public synchronized void addStartFilter(Filter filter) {

		synchronized (this.getLockObject()) {

			if (chainFilters.size() <= 0 || filter == null) {
				this.registerInitialFilter(filter);
				filter.addTarget(this);
				this.registerTerminalFilter(filter);
				chainFilters.add(0, filter);
			} else {

				List<Filter> initials = this.getInitialFilters();

				if (initials.size() == 1) {
					Filter f = initials.get(0);
					this.removeInitialFilter(f);
					this.registerInitialFilter(filter);
					filter.getTargets().clear();
					filter.addTarget(f);
					this.registerFilter(f);
					chainFilters.add(0, filter);
				}
			}

			if (timestampFilters != null) {
				timestampFilters.clear();
			}

			for (Filter f : this.chainFilters) {
				if (f instanceof TimestampReceiver) {
					this.timestampFilters.add(f);
				}
			}
		}
	}

	@Override
	public void setTimeStamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public synchronized void setClearOnReady(boolean isClear) {

		synchronized (this.getFilters()) {
			this.clearOnReady = isClear;
		}
	}


	/**
	 * A null or empty list is ignored; the chain is only swapped on the next newTextureReady.
	 */
	public synchronized void setPendingFilters(List<Filter> filters) {

		if (filters != null && filters.size() > 0) {
			this.pendingFilters = filters;
		}
	}


	public synchronized void removeFilterFromLine(Filter mFilter) {


		if (mFilter == null) {
			return;
		}

		for (int i = 0; i < chainFilters.size(); i++) {

			Filter filter = chainFilters.get(i);

			if (filter == mFilter) {

				Filter pre = null;
				Filter next = null;

				if (i > 0) {
					pre = chainFilters.get(i - 1);
				}

				if (i + 1 < chainFilters.size()) {
					next = chainFilters.get(i + 1);
				}

				// Four cases by neighbours: head with a successor, tail with a predecessor,
				// middle, or sole filter. For a middle filter, chain A→B→C becomes A→C.
				if (pre == null && next != null) {
					filter.getTargets().clear();
					this.removeInitialFilter(filter);
					this.registerInitialFilter(next);
				} else if (next == null && pre != null) {
					// The predecessor's targets are cleared and it is pointed at the group, so the
					// shortened chain still delivers its output.
					pre.getTargets().clear();
					filter.getTargets().clear();
					this.removeTerminalFilter(filter);
					this.registerTerminalFilter(pre);
					pre.addTarget(this);
				} else if (pre != null && next != null) {
					pre.removeTarget(filter);
					filter.removeTarget(next);
					this.removeFilter(filter);
					pre.addTarget(next);
				} else {
					filter.getTargets().clear();
					this.removeInitialFilter(filter);
					this.removeTerminalFilter(filter);
				}

				// A filter that is the only one in the chain is removed from the list and is no
				// longer registered in the group.
				chainFilters.remove(filter);

				// The filter is queued rather than destroyed here, so its destroy call happens on
				// the frame path.
				if (destroyedFilters != null) {
					this.destroyedFilters.add(filter);
				}

				if (filter instanceof TimestampReceiver) {
					timestampFilters.remove(filter);
				}

			}
		}

	}
	

}
