/*
 * Binds ExpensesModel entries to rows of expenses_listviewrow, showing date, subcategory and
 * amount. A row is inflated only when no recycled view is offered, and its TextViews are cached in
 * a ViewHolder held in the tag. Each row is animated in according to whether its position rose or
 * fell since the last bind.
 */
package talreren.management;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.co.norrotor.www.talreren.R;

import java.util.ArrayList;

public class ExpensesCustomAdapter extends ArrayAdapter<ExpensesModel> implements View.OnClickListener{

    private ArrayList<ExpensesModel> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView tvDate;
        TextView tvSubCategory;
        TextView tvExpenseAmount;
    }

    public ExpensesCustomAdapter(ArrayList<ExpensesModel> data, Context context) {
        super(context, R.layout.expenses_listviewrow, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Starting at -1 makes the first bound row, position 0, count as moving down.
     */
    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ExpensesModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // Recycled rows skip inflation and id lookups by reading the ViewHolder back from the tag.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.expenses_listviewrow, parent, false);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvExpensesDate);
            viewHolder.tvSubCategory = (TextView) convertView.findViewById(R.id.tvExpensesSubCategory);
            viewHolder.tvExpenseAmount = (TextView) convertView.findViewById(R.id.tvExpensesSubCategoryAmount);

            result=convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }
        // up_from_bottom is used when the position exceeds the previous one, otherwise
        // down_from_top; e.g. 5 after 4 slides up, and 3 after 5 slides down.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        result.startAnimation(animation);
        lastPosition = position;

        viewHolder.tvDate.setText(dataModel.getDate());
        viewHolder.tvSubCategory.setText(dataModel.getSubCategory());
        // The amount is a string and is shown unformatted after a fixed one-character prefix, so
        // "250" displays as that character followed by 250.
        viewHolder.tvExpenseAmount.setText("\u20b9" + dataModel.getAmount());

        // Return the completed view to render on screen
        return convertView;
    }
}
