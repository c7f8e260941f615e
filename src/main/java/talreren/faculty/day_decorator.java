/*
 * Marks every day in a given set with a coloured dot on a MaterialCalendarView.
 */
package talreren.faculty;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

public class day_decorator implements DayViewDecorator {
    private int color;
    private HashSet<CalendarDay> dates;

    public day_decorator(int color, Collection<CalendarDay> dates){
        this.color = color;
        // Copied into a HashSet so that shouldDecorate is a hash lookup; later changes to the
        // caller's collection are not seen.
        this.dates = new HashSet<>(dates);
    }
    @Override
    public boolean shouldDecorate(CalendarDay day){
        return dates.contains(day);
    }
    @Override
    public void decorate(DayViewFacade view){
        view.addSpan(new DotSpan(8, color));
    }
}
