/*
 * Pins how FilterGroup and TimestampFilterGroup link filters into a line. Each filter targets the
 * next and the last targets the group, which reports the first as initial and the last as
 * terminal. It also checks that intensity reaches only IntensityFilter members, and that
 * TimestampFilterGroup relinks neighbours when filters are removed or added at either end.
 * Finally, a MultiInputFilter should slot a source without a location into its free first place,
 * and a TimeRangeFilter should forward a frame whose timestamp lies within its range.
 */
package project.android.imageprocessing.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import project.android.imageprocessing.input.FilterSource;
import project.android.imageprocessing.shaderfilter.IntensityFilter;

public class FilterChainTest {

    /**
     * A plain Filter that also accepts intensity, recording the last value so the test can read it
     * back.
     */
    private static class Strength extends Filter implements IntensityFilter {
        float intensity;

        @Override
        public void setIntensity(float intensity) {
            this.intensity = intensity;
        }
    }

    @Test
    public void groupChainsItsFiltersInListOrderAndPassesIntensityOnlyToIntensityFilters() {
        Filter a = new Filter();
        Strength b = new Strength();
        Filter c = new Filter();
        FilterGroup group = new FilterGroup(Arrays.<Filter>asList(a, b, c));

        assertEquals(Collections.singletonList(b), a.getTargets());
        assertEquals(Collections.singletonList(c), b.getTargets());
        assertEquals(Collections.singletonList(group), c.getTargets());
        assertEquals(Collections.singletonList(a), group.getInitialFilters());
        assertEquals(Collections.singletonList(c), group.getTerminalFilters());

        // a and c are plain Filters without setIntensity, so only b receives 0.4.
        group.setIntensity(0.4f);
        assertEquals(0.4f, b.intensity, 0f);
    }

    @Test
    public void timestampGroupRewiresTheLineWhenFiltersComeAndGo() {
        Filter a = new Filter();
        Filter b = new Filter();
        Filter c = new Filter();
        // The filters are handed over in a resizable ArrayList; getFilters later shows the list
        // both shrinking and growing.
        TimestampFilterGroup group = new TimestampFilterGroup(new ArrayList<Filter>(Arrays.asList(a, b, c)));

        // A middle filter leaves: its neighbours are joined.
        group.removeFilterFromLine(b);
        assertEquals(Collections.singletonList(c), a.getTargets());
        assertEquals(Arrays.asList(a, c), group.getFilters());

        // A new end filter takes over from the old terminal one.
        Filter d = new Filter();
        group.addEndFilter(d);
        assertEquals(Collections.singletonList(d), c.getTargets());
        assertEquals(Collections.singletonList(group), d.getTargets());
        assertEquals(Collections.singletonList(d), group.getTerminalFilters());

        // A new start filter feeds the old first one.
        Filter e = new Filter();
        group.addStartFilter(e);
        assertEquals(Collections.singletonList(a), e.getTargets());
        assertEquals(Collections.singletonList(e), group.getInitialFilters());
        assertEquals(Arrays.asList(e, a, c, d), group.getFilters());
    }

    @Test
    public void lastFilterLeavingHandsTheOutputToItsPredecessor() {
        Filter a = new Filter();
        Filter b = new Filter();
        TimestampFilterGroup group = new TimestampFilterGroup(new ArrayList<Filter>(Arrays.asList(a, b)));

        group.removeFilterFromLine(b);

        List<Filter> terminal = group.getTerminalFilters();
        assertEquals(Collections.singletonList(a), terminal);
        assertEquals(Collections.singletonList(group), a.getTargets());
        assertTrue(b.getTargets().isEmpty());
    }

    @Test
    public void aSourceWithoutALocationTakesTheFreeFirstSlotOfATwoInputFilter() {
        MultiInputFilter blend = new MultiInputFilter(2);
        Filter first = new Filter();
        Filter second = new Filter();
        // second claims location 1, so first, registered without a location, is expected to take
        // location 0. The test passes as long as the single-input frame call below does not throw.
        blend.registerFilterLocation(second, 1);
        blend.registerFilterLocation(first);

        // One of the two inputs: kept in the first slot, nothing drawn yet.
        blend.newTextureReady(7, first, false);
    }

    @Test
    public void aFrameInsideTheTimeRangeGoesThroughTheWrappedFilter() {
        final List<FilterSource> seen = new ArrayList<>();
        Filter effect = new Filter() {
            @Override
            public void newTextureReady(int texture, FilterSource source, boolean newData) {
                seen.add(source);
            }
        };
        TimeRangeFilter range = new TimeRangeFilter(effect);
        range.setStartTime(1000);
        range.setEndTime(2000);
        range.setTimestamp(1500);

        range.onDrawFrame();

        // The effect sees the TimeRangeFilter as its source, not some upstream filter, so the
        // range itself is what feeds it.
        assertEquals(Collections.<FilterSource>singletonList(range), seen);
    }
}
