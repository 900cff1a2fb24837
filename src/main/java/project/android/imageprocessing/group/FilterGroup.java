package project.android.imageprocessing.group;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.interfaces.TimestampReceiver;
import project.android.imageprocessing.shaderfilter.IntensityFilter;
import project.android.imageprocessing.input.FilterSource;

public class FilterGroup extends FilterGroupBase {

	private List<Filter> filters;
	private List<IntensityFilter> intensityFilters = new ArrayList<IntensityFilter>();

	/**
	 * An empty group; subclasses wire their filters themselves and add them with addManagedFilter.
	 */
	public FilterGroup() {
		this(new ArrayList<Filter>());
	}

	/**
	 * Builds a linear chain in list order: each filter targets the next, and the last one targets
	 * this group.
	 */
	public FilterGroup(List<Filter> filters) {
		this.filters = filters;
		// An empty list registers nothing, so the group has no initial or terminal filter.
		if(filters.size() > 0) {
			FilterSource lastSource = null;
			Filter first = filters.get(0);
			Filter end = filters.get(filters.size() - 1);
			this.registerInitialFilter(first);
			
			// chain the filters one after another
			for(int i=0; i<=filters.size()-1; i++) {
				Filter filter = filters.get(i);
				// Existing targets are dropped so a filter only feeds the next one in this chain.
				filter.getTargets().clear();
				if(lastSource != null) {
					lastSource.addTarget(filters.get(i));
				}
				
				// Only middle filters are registered here; the first and last are registered as
				// initial and terminal.
				if( i > 0 && i < (filters.size() - 1) ) {
					this.registerFilter(filter);
				}
				lastSource = (FilterSource)filters.get(i);
				
				if(filter instanceof IntensityFilter) {
					intensityFilters.add((IntensityFilter)filter);
				}
			}

			end.addTarget(this);
			this.registerTerminalFilter(end);
		}
	}

	public List<Filter> getFilters() {
		return this.filters;
	}

	/**
	 * Adds a filter to the list the group manages, without wiring it; subclasses connect and
	 * register it themselves.
	 */
	public void addManagedFilter(Filter filter) {
		filters.add(filter);
		if(filter instanceof IntensityFilter) {
			intensityFilters.add((IntensityFilter)filter);
		}
	}

	/**
	 * Passes the timestamp on to every managed filter that takes one.
	 */
	public void setTimeStamp(long timeStamp) {
		for(Filter filter : filters) {
			if(filter instanceof TimestampReceiver) {
				((TimestampReceiver)filter).setTimeStamp(timeStamp);
			}
		}
	}
	
	/**
	 * Applies the same value to every IntensityFilter in the chain; with none, nothing happens.
	 */
	public synchronized void setIntensity(float intensity) {
		if(intensityFilters != null && intensityFilters.size() > 0) {
			for(int i=0; i<intensityFilters.size(); i++) {
				intensityFilters.get(i).setIntensity(intensity);
			}
		}
	}

}
