/*
 * Lets a faculty member choose one student by name and opens the screen for the current menu mode.
 * Names come from TalreRen's name-to-user-id mapping and are sorted for display. On search, the
 * chosen name is resolved to a user id and recorded in TalreRen's student details, and the
 * faculty's own id is saved. The student then goes to a fee-manager screen or task when the menu
 * option is "FM", or to the performance screen otherwise. onDestroy restores the faculty's user id
 * and clears the mapping when the screen finishes.
 */
package talreren.faculty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import in.co.norrotor.www.talreren.R;
import in.co.norrotor.www.talreren.TalreRen;
import in.co.norrotor.www.talreren.performance;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import talreren.feemanager.FeeManagerBackgroundWorker1;
import talreren.feemanager.feemanager_addfeestructure;
import talreren.feemanager.feemanager_feedeposit;

public class faculty_student_selection extends Activity
{

    Spinner searchableSpinner;
    /**
     * Maps each student display name to a user id, so each name appears once in the list and
     * serves as the lookup key on search.
     */
    HashMap<String,String> studentListHashMap;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_student_selection);

        studentListHashMap = ((TalreRen)getApplication()).getStudentUserIdMapping();
        ArrayList<String> studentList = new ArrayList<>(studentListHashMap.keySet());
        // Collator orders the names by the device locale's rules rather than by raw character
        // codes.
        Collections.sort(studentList, Collator.getInstance());
        searchableSpinner = (Spinner) findViewById(R.id.StudentSearchableSpinner);
        ArrayAdapter<String> studentListAdapter = new ArrayAdapter<String>(faculty_student_selection.this.getApplicationContext(), R.layout.spinner_customized2, studentList);
        searchableSpinner.setAdapter(studentListAdapter);
    }
    public void onClickSearchButton(View view)
    {
        Log.i("INFO", "selected menu option is " + ((TalreRen) getApplication()).getSelectedMenuOption());
        if (((TalreRen) getApplication()).getSelectedMenuOption().equals("FM"))
        {
            Log.i("INFO","Coming inside fee manager");
            if(searchableSpinner.getSelectedItem()==null)
            {
                Toast.makeText(faculty_student_selection.this,"Please select a student from drop down list..",Toast.LENGTH_SHORT).show();
                return;
            }
            String StudentName = searchableSpinner.getSelectedItem().toString();
            String StudentUserId = studentListHashMap.get(StudentName);

            // The map is fetched, filled and stored back, so keys set earlier, such as
            // StudentClass from faculty_student_search, stay in it.
            HashMap<String, String> studentDetails = ((TalreRen) getApplication()).getStudentDetails();
            studentDetails.put("StudentUserId", StudentUserId);
            studentDetails.put("StudentName", StudentName);
            ((TalreRen) getApplication()).setStudentDetails(studentDetails);
            ((TalreRen) getApplication()).setFacultyUserId(((TalreRen) getApplication()).getUserId_2());
            // "FeeStructure" opens the fee structure screen, and "StudentFee" loads the student's
            // transaction log in a background task. Every other button value opens the fee deposit
            // screen.
            if (((TalreRen) getApplication()).getSelectedButton().equals("FeeStructure"))
            {
                Intent intent = new Intent(faculty_student_selection.this,feemanager_addfeestructure.class);
                intent.putExtra("studentId",StudentUserId);
                startActivity(intent);
            }
            else if(((TalreRen) getApplication()).getSelectedButton().equals("StudentFee"))
            {
                FeeManagerBackgroundWorker1 feeManagerBackgroundWorker = new FeeManagerBackgroundWorker1(faculty_student_selection.this);
                // Passes the college id selected in TalreRen and the student's id as arguments
                // after the operation name.
                feeManagerBackgroundWorker.execute("studenttransactionlog",((TalreRen) getApplication()).getSelectedCollegeId(),StudentUserId);
            }
            else
            {
                Intent intent = new Intent(faculty_student_selection.this,feemanager_feedeposit.class);
                intent.putExtra("studentId",StudentUserId);
                startActivity(intent);
            }
        }
        else
        {
            if(searchableSpinner==null || searchableSpinner.getSelectedItem()==null)
            {
                Toast.makeText(faculty_student_selection.this,"Please select a student from drop down list..",Toast.LENGTH_SHORT).show();
            }
            else
            {
                String StudentName = searchableSpinner.getSelectedItem().toString();
                String StudentUserId = studentListHashMap.get(StudentName);
                ((TalreRen) getApplication()).setFacultyUserId(((TalreRen) getApplication()).getUserId_2());
                ((TalreRen) getApplication()).setUserId(StudentUserId);
                HashMap<String, String> studentDetails = ((TalreRen) getApplication()).getStudentDetails();
                studentDetails.put("StudentUserId", StudentUserId);
                studentDetails.put("StudentName", StudentName);
                ((TalreRen) getApplication()).setStudentDetails(studentDetails);
                Intent intent = new Intent(faculty_student_selection.this, performance.class);
                startActivity(intent);
            }
        }
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        String facultyUserId =((TalreRen) getApplication()).getFacultyUserId();
        // Restores the active user id only when a non-empty faculty id was saved.
        if(facultyUserId!="" && !facultyUserId.isEmpty())
        {
            ((TalreRen) getApplication()).setUserId(facultyUserId);
        }
        // Kept when the screen is only recreated (e.g. rotated): onCreate reads it again.
        if(isFinishing())
        {
            ((TalreRen) getApplication()).setStudentUserIdMapping(null);
        }
    }
}
