/*
 * Shows diary rows with class, section, subject and an editable notes field from a list of
 * DiaryModel items, reusing row views through a ViewHolder kept in each view's tag. Edits are
 * stored by list position in a map, and that whole map is passed to the application object through
 * setDiaryNotes. This happens both while the field has focus and when focus is lost. When a row is
 * bound, notes from the application's map take precedence over the model's own notes. Each notes
 * field keeps its current TextWatcher in its tag, so a recycled view can drop the previous row's
 * watcher before new text is set.
 */
package talreren.faculty;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;

import java.util.ArrayList;
import java.util.HashMap;

public class DiaryCustomAdapter extends ArrayAdapter<DiaryModel> implements View.OnClickListener {

    private ArrayList<DiaryModel> dataSet;
    Context mContext;
    /**
     * Overwritten on every getView call, so it always refers to the most recently bound item, not
     * necessarily the row being edited.
     */
    DiaryModel dataModel;
    /**
     * Maps list position to edited notes text. The same map instance is handed to the application
     * on each update.
     */
    HashMap<Integer,String> DiaryHashMap;
    /**
     * Fixed at 50 entries and written only by MutableWatcher, indexed by its position.
     */
    private String[] arrTemp;
    /**
     * Set to whichever notes field last had a focus change. The text watcher reads it instead of
     * its own Editable.
     */
    EditText Notes;

    // View lookup cache
    private static class ViewHolder {
        TextView tvDiaryClass;
        TextView tvDiarySection;
        TextView tvDiarySubject;
        TextView etNotes;
    }

    public DiaryCustomAdapter(ArrayList<DiaryModel> data, Context context) {
        super(context, R.layout.facultydiary_listviewrow, data);
        this.dataSet = data;
        this.mContext = context;
        DiaryHashMap = new HashMap<>();
        arrTemp = new String[50];

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Starts at -1 so that the first row bound counts as moving down the list.
     */
    private int lastPosition = -1;
    /**
     * Shared field, reassigned on each getView call. The listeners below capture etNotes or
     * position instead of reading this field later.
     */
    ViewHolder viewHolder; // view lookup cache stored in tag

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        dataModel = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.facultydiary_listviewrow, parent, false);

            viewHolder.tvDiaryClass = convertView.findViewById(R.id.tvDiaryClass);
            viewHolder.tvDiarySection = convertView.findViewById(R.id.tvDiarySection);
            viewHolder.tvDiarySubject = convertView.findViewById(R.id.tvDiarySubject);
            viewHolder.etNotes = convertView.findViewById(R.id.notesEditText);

            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // For example, binding position 5 after position 4 plays up_from_bottom, and going back to
        // 3 plays down_from_top.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;

        viewHolder.tvDiaryClass.setText(dataModel.getStandard());
        viewHolder.tvDiarySection.setText(dataModel.getSection());
        viewHolder.tvDiarySubject.setText(dataModel.getSubject());
        // The row's own field is tested below; a recycled field drops the watcher of its former row
        // before it is given this row's text.
        final TextView etNotes = viewHolder.etNotes;
        etNotes.removeTextChangedListener((TextWatcher) etNotes.getTag());
        // Prefer notes already edited in this session over the stored notes
        if(((TalreRen) mContext.getApplicationContext()).getDiaryNotes() != null && ((TalreRen) mContext.getApplicationContext()).getDiaryNotes().containsKey(position))
            viewHolder.etNotes.setText(((TalreRen) mContext.getApplicationContext()).getDiaryNotes().get(position));
        else
            viewHolder.etNotes.setText(dataModel.getNotes());
        // Replaces any focus listener from the view's previous row. The position captured here is
        // the row being bound now.
        viewHolder.etNotes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.i("INFO","Triggered setOnFocusChangeListener");
                Notes=(EditText)view;
                if (!hasFocus) {
                    Log.i("INFO","focus lost. Position is "+Integer.toString(position));
                    Log.i("INFO","View holder Notes is " +Notes.getText().toString());
                    // On focus loss, the final text is saved under this row's position.
                    DiaryHashMap.put(position, Notes.getText().toString());
                    ((TalreRen) mContext.getApplicationContext()).setDiaryNotes(DiaryHashMap);
                }
            }
        });

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits made while this field has focus are recorded, so text set by code on
                // an unfocused field is not saved as notes.
                if (etNotes.hasFocus()){
                    Log.i("INFO","Inside afterTextChanged. Notes.getText() is " +Notes.getText().toString());
                    DiaryHashMap.put(position, Notes.getText().toString());
                    ((TalreRen) mContext.getApplicationContext()).setDiaryNotes(DiaryHashMap); }
            }
        };
        // Storing the watcher in the tag is what lets the next bind of this recycled view remove
        // it.
        etNotes.setTag(watcher);
        etNotes.addTextChangedListener(watcher);
        return convertView;
    }

    /**
     * Copies edited text into arrTemp at its set position and into the most recently bound model.
     * It does so only once setActive(true) has been called, so the position and the active flag
     * must be set before any edits are expected.
     */
    class MutableWatcher implements TextWatcher {
        private int mPosition;
        private boolean mActive;

        void setPosition(int position)
        {
            mPosition = position;
        }
        void setActive(boolean avitve)
        {
            mActive = avitve;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(mActive) {
                arrTemp[mPosition] = s.toString();
                dataModel.Notes = s.toString();
                Log.i("INFO", "Inside afterTextChanged. Notes is " + s.toString() + "Position is " +Integer.toString(mPosition));
            }
        }
    }
}
