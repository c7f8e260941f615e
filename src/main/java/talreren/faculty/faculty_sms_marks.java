/*
 * Sends each student's exam marks as an SMS from a background task. onPreExecute shows a progress
 * dialog, doInBackground builds one message per entry of the marks map held by the TalreRen
 * application and posts it to the SMS gateway, and onPostExecute dismisses the dialog and shows a
 * success or failure toast. The first execute argument picks the operation, and only "sendsms"
 * does any work. Exam details, subject names, pass/max text, phone numbers and gateway credentials
 * are all read from TalreRen, so they must be loaded before execute is called.
 */
package talreren.faculty;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import in.co.norrotor.www.talreren.TalreRen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class faculty_sms_marks extends AsyncTask<String, Integer, String>
{
    /**
     * Used both to reach the TalreRen application state and to show the dialog and toast, so it
     * must be a context that can display a window.
     */
    Context context;
    private ProgressDialog pd;
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    /**
     * Set from the first execute argument on the worker thread and read again in onPostExecute to
     * decide whether to show a toast.
     */
    String type ;
    String absentPhoneNumbers = "";
    String finalPhoneNumbersList = "";
    public faculty_sms_marks(Context context)
    {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params)
    {
        type = params[0].toString();
        Log.i("INFO","doInBackground1: Started. type is:"+type);
        // Gateway replies from every student's request are appended here, each line followed by a
        // space.
        String result = "";
        if(type.equals("sendsms"))
        {
            OutputStreamWriter wr = null;
            BufferedReader rd  = null;
            try
            {
                HashMap<String, ArrayList<Float>> marksHashMap = ((TalreRen)context.getApplicationContext()).getmarksHashMap();
                HashMap<String, String> PUMarksHashMap = ((TalreRen)context.getApplicationContext()).getPUMarks();
                HashMap<String ,String> subjectsMaxPassHashMap = ((TalreRen)context.getApplicationContext()).getsubjectsMaxPassHashMap();
                HashMap<String, String> nameNumberHashMap = ((TalreRen)context.getApplicationContext()).getnameNumberHashMap();
                ArrayList<String> subjectsInExamArrayList = ((TalreRen)context.getApplicationContext()).getsubjectsInExamArrayList();
                String data ="";
                // Each key is the student name shown in the message and is also the key into
                // nameNumberHashMap for that student's phone number.
                for( Map.Entry<String,ArrayList<Float>> pair : marksHashMap.entrySet() )
                {
                    String message = "Student Name :"+pair.getKey()+",\n";
                    message=message+"Exam Name : "+PUMarksHashMap.get("examName")+",\n"+"Date :"+PUMarksHashMap.get("fromDate")+" to "+PUMarksHashMap.get("toDate")+",\n";
                    ArrayList<Float> subjectMarksArrayList = pair.getValue();
                    // The list holds one mark per subject in subjectsInExamArrayList order, then
                    // the total, percentage and rank. With 2 subjects, [45.5, 0, 45.5, 22.75, 3.0]
                    // prints the first subject as 45.5, the second as A, total 45.5, percentage
                    // 22.75 and rank 3. Indexes past subjects+2 are dropped.
                    for(int i=0;i<subjectMarksArrayList.size();i++)
                    {
                        // The screen's display rules: 0 prints "A", 99999 prints "0", the rank is a whole number.
                        Float mark = subjectMarksArrayList.get(i);
                        // Rounding goes by position, not by slot, so whichever value ends the list
                        // is printed as a whole number.
                        String shownMark = mark == 0 ? "A" : mark == 99999f ? "0"
                                : i == subjectMarksArrayList.size() - 1 ? Integer.toString(Math.round(mark)) : Float.toString(mark);
                        if(i<subjectsInExamArrayList.size())
                        {
                            // The subject's entry from subjectsMaxPassHashMap is appended straight
                            // after the mark, with no separator.
                            message = message + subjectsInExamArrayList.get(i)+" :"+ shownMark + subjectsMaxPassHashMap.get(subjectsInExamArrayList.get(i))+",\n";
                        }
                        else if(i==subjectsInExamArrayList.size())
                        {
                            message = message +"Total Marks  :"+ shownMark +",\n";
                        }
                        else if(i==(subjectsInExamArrayList.size())+1)
                        {
                            message = message + "Percentage  :"+shownMark +",\n";
                        }
                        else if(i==(subjectsInExamArrayList.size())+2)
                        {
                            message = message +"Rank  :"+shownMark;
                        }
                    }
                    Log.i("INFO","message is "+message);
                    Log.i("INFO","number is "+nameNumberHashMap.get(pair.getKey()));
                    // data is rebuilt from scratch for each student, so no parameters carry over.
                    // URLEncoder.encode throws on a null value, so a missing credential or phone
                    // number ends the whole run in the catch block.
                    data = URLEncoder.encode("user", "UTF-8") + "=" + URLEncoder.encode(((TalreRen)context.getApplicationContext()).getSMSConfigurationHashmap().get("SMSAccountUserId"), "UTF-8");
                      data = data+ "&" + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(((TalreRen)context.getApplicationContext()).getSMSConfigurationHashmap().get("SMSAccountPassword"), "UTF-8");
                    data = data+"&" + URLEncoder.encode("message", "UTF-8") + "=" + URLEncoder.encode(message, "UTF-8");
                    data = data+"&" + URLEncoder.encode("sender", "UTF-8") + "=" + URLEncoder.encode(((TalreRen)context.getApplicationContext()).getSMSConfigurationHashmap().get("Sender"), "UTF-8");
                    data = data+ "&" + URLEncoder.encode("mobile", "UTF-8") + "=" + URLEncoder.encode(nameNumberHashMap.get(pair.getKey()), "UTF-8");
                    data = data + "&" + URLEncoder.encode("type", "UTF-8") + "=" + URLEncoder.encode("3", "UTF-8");
                    // The same encoded parameters go in the query string and are written again as
                    // the request body.
                    URL url = new URL("https://login.bulksmsgateway.in/sendmessage.php?"+data);
                    URLConnection conn = url.openConnection();
                    conn.setDoOutput(true);
                    wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write( data );
                    wr.flush();
                    // Reading the input stream completes the request and yields the gateway's
                    // reply text.
                    rd  = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line = null;
                    while ((line = rd.readLine()) != null)
                    {
                        result= result + line +" ";
                    }
                    wr.close();
                    rd.close();
                }
                    return result;
            }
            catch(Exception e)
            {
                // Any exception stops the loop: students after the failing one get no SMS, while
                // earlier ones were already sent. The "Error" prefix is what onPostExecute tests
                // for.
                System.out.println("Error SMS "+e);
                return "Error "+e;
            }
            finally
            {
                // A pass that throws leaves its writer and reader open; they are closed here.
                try
                {
                    if(wr!=null) wr.close();
                    if(rd!=null) rd.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Any other type returns null. onPostExecute reads the result only for "sendsms", so null
        // is never dereferenced.
        return null;
    }


    @Override
    protected void onPreExecute()
    {
        pd = new ProgressDialog(context);
        pd.setMessage("It will take few minutes to send SMS to all the parents. Please be patient..");
        // Touches outside the dialog don't close it, so it stays up until onPostExecute dismisses
        // it.
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }
    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);
        if(pd.isShowing())
        {
            pd.dismiss();
        }
        if(type.equals("sendsms")) {
            Log.i("INFO", "Returned from sendsms is " + result);
            Toast.makeText(context, result.startsWith("Error") ? "Marks could not be sent to all the parents. Please try again.."
                    : "Marks were sent to parents successfully..", Toast.LENGTH_SHORT).show();
        }
    }
}
