/*
 * Keeps session state in the single Application object, which code reaches by casting
 * getApplicationContext(), as BackgroundWorker does. Every member is a plain field with a getter
 * that returns it and a setter that assigns it, with no checks. BackgroundWorker's login branch
 * stores the user id, name, login mode, class teacher, faculty, college and SMS values, and later
 * requests read back the user id and the selected standard, subject and chapter. Nothing is saved
 * to storage, so all values last only as long as the app process.
 */
package in.co.norrotor.www.talreren;

import android.app.Application;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

// Keeps what the screens and workers share while the app runs.
public class TalreRen extends Application {

    /**
     * The String fields start as "" rather than null, so their getters return an empty string
     * until set. This one receives the raw saved-answers reply before exam_layout opens.
     */
    private String answeredQuestionary = "";
    private String attemptedQuestionary = "";
    private String biometricAttendance = "";
    /**
     * Boolean fields default to false, and the int and long fields to 0, until their setters run.
     */
    private boolean brefreshMarksList;
    /**
     * Set at login to ";" plus the server's ClassTeacher text, so after a successful login it is
     * at least ";" and never empty.
     */
    private String classTeacher = "";
    /**
     * Maps college name to college id. It is null until a login reply has been parsed.
     */
    private HashMap<String, String> college;
    /**
     * The only map keyed by Integer; like the other maps apart from studentDetails, it stays null
     * until its setter is called.
     */
    private HashMap<Integer, String> diaryNotes;
    private String examMode = "";
    /**
     * Holds the FacultyId and FacultyCollegeDetails keys, stored on every successful login
     * whatever the login mode.
     */
    private HashMap<String, String> faculty;
    private HashMap<String, String> facultyAttendanceDetails;
    private String facultyTotalAttendance = "";
    private String facultyUserId = "";
    private String feeDetails = "";
    private String holiday = "";
    /**
     * Null until setImages is called; the getter returns the same array, not a copy.
     */
    private String[] images;
    private boolean isExamStarted;
    /**
     * Each live-exam subject (Bio, Chemistry, Maths and Physics) has the same six fields: an
     * answered-questionnaire string starting at "" and five int counts starting at 0.
     */
    private String liveExamBioAnsweredQuetionary = "";
    private int liveExamBioCorrectlyAnsweredCount;
    private int liveExamBioTotalAnsweredCount;
    private int liveExamBioTotalQuestionCount;
    private int liveExamBioUnattemptedCount;
    private int liveExamBioWronglyAnsweredCount;
    private String liveExamChemistryAnsweredQuetionary = "";
    private int liveExamChemistryCorrectlyAnsweredCount;
    private int liveExamChemistryTotalAnsweredCount;
    private int liveExamChemistryTotalQuestionCount;
    private int liveExamChemistryUnattemptedCount;
    private int liveExamChemistryWronglyAnsweredCount;
    /**
     * The start and end times are kept as strings exactly as stored; nothing here parses or
     * compares them.
     */
    private String liveExamEndTime = "";
    /**
     * Set from the first entry of a liveexamresult reply, then read back and passed to
     * BackgroundWorker1 with the "liveexam" operation.
     */
    private String liveExamId = "";
    private String liveExamMathsAnsweredQuetionary = "";
    private int liveExamMathsCorrectlyAnsweredCount;
    private int liveExamMathsTotalAnsweredCount;
    private int liveExamMathsTotalQuestionCount;
    private int liveExamMathsUnattemptedCount;
    private int liveExamMathsWronglyAnsweredCount;
    private String liveExamName = "";
    private String liveExamPhysicsAnsweredQuetionary = "";
    private int liveExamPhysicsCorrectlyAnsweredCount;
    private int liveExamPhysicsTotalAnsweredCount;
    private int liveExamPhysicsTotalQuestionCount;
    private int liveExamPhysicsUnattemptedCount;
    private int liveExamPhysicsWronglyAnsweredCount;
    private String liveExamStartTime = "";
    /**
     * After login, "S" leads to the student menu and "F" to the faculty menu; any other value
     * leads to the management menu.
     */
    private String loginMode = "";
    /**
     * A raw HashMap, so its keys and values come back as Object and callers must cast them.
     */
    private HashMap marksHashMap;
    private HashMap<String, String> nameNumberHashMap;
    private HashMap<String, String> notification;
    private HashMap<String, String> pUMarks;
    private String reminderHistory = "";
    /**
     * Filled from the Result value of the first live exam result entry.
     */
    private String reviewLiveExamAnsweredQuetionary = "";
    private String reviewLiveExamSelectedQuetionary = "";
    private String selectedAcademicYear = "";
    private String selectedButton = "";
    /**
     * The selected standard, subject and chapter are sent by the listofchapters, quetionery and
     * savedanswers requests; the chapter is sent by the last two only.
     */
    private String selectedChapter = "";
    private String selectedCollegeId = "";
    private String selectedCollegeName = "";
    private String selectedExam = "";
    private String selectedLiveExamBioQuetionary = "";
    private String selectedLiveExamChemistryQuetionary = "";
    private String selectedLiveExamMathsQuetionary = "";
    private String selectedLiveExamPhysicsQuetionary = "";
    private String selectedLiveExamSubject = "";
    private String selectedMenuOption = "";
    private String selectedPaper = "";
    /**
     * Receives the raw questions reply, stored together with the exam mode "assignment".
     */
    private String selectedQuetionary = "";
    private String selectedStandard = "";
    private String selectedSubject = "";
    private boolean showWaitingWindow;
    /**
     * Holds the SMSAccountUserId, SMSAccountPassword and Sender keys, copied from the first
     * SMSConfiguration entry at login.
     */
    private HashMap<String, String> sMSConfigurationHashmap;
    private HashMap<String, String> studentContactDetails;
    /**
     * The only map created at startup, so its getter returns an empty map rather than null before
     * a student login.
     */
    private HashMap<String, String> studentDetails = new HashMap<>();
    /**
     * Null until set; once set, the bitmap stays referenced for as long as this object holds it.
     */
    private Bitmap studentPicture;
    private String studentProfile = "";
    private HashMap<String, String> studentUserIdMapping;
    /**
     * Null until setsubjectsInExamArrayList is called.
     */
    private ArrayList<String> subjectsInExamArrayList;
    private HashMap<String, String> subjectsMaxPassHashMap;
    private HashMap<String, String> tempFeePaid;
    private HashMap<String, String> tempFeePayable;
    private String tempUserId = "";
    /**
     * A long rather than an int, starting at 0 until a value is stored.
     */
    private long timeDifferenceBetweenServerAndDevice;
    private HashMap<String, String> timeTableDetails;
    /**
     * These overall answer counts start at 0 and change only through their setters.
     */
    private int totalAnsweredCount;
    private int totalCorrectlyAnsweredCount;
    private int totalSelectedQuetionaryCount;
    private int totalUnattemptedCount;
    private int totalWronglyAnsweredCount;
    private String transactionLog = "";
    private String userFirstName = "";
    /**
     * Holds the UserName from the login reply. It is written by setUserId and read by getUserId_2.
     */
    private String userId = "";
    /**
     * Receives the raw video list reply before the videos_chapters screen opens.
     */
    private String video = "";
    private String zoomMeetings = "";

    public String getAnsweredQuestionary() {
        return answeredQuestionary;
    }

    public void setAnsweredQuestionary(String answeredQuestionary) {
        this.answeredQuestionary = answeredQuestionary;
    }

    public String getAttemptedQuestionary() {
        return attemptedQuestionary;
    }

    public void setAttemptedQuestionary(String attemptedQuestionary) {
        this.attemptedQuestionary = attemptedQuestionary;
    }

    public String getBiometricAttendance() {
        return biometricAttendance;
    }

    public void setBiometricAttendance(String biometricAttendance) {
        this.biometricAttendance = biometricAttendance;
    }

    public boolean getbrefreshMarksList() {
        return brefreshMarksList;
    }

    public void setbrefreshMarksList(boolean brefreshMarksList) {
        this.brefreshMarksList = brefreshMarksList;
    }

    public String getClassTeacher() {
        return classTeacher;
    }

    public void setClassTeacher(String classTeacher) {
        this.classTeacher = classTeacher;
    }

    /**
     * Returns the stored map itself, so a caller's changes are seen by every later reader; it is
     * null before login.
     */
    public HashMap<String, String> getCollege() {
        return college;
    }

    /**
     * Keeps the caller's map object rather than a copy; BackgroundWorker hands over a new map on
     * each login.
     */
    public void setCollege(HashMap<String, String> college) {
        this.college = college;
    }

    public HashMap<Integer, String> getDiaryNotes() {
        return diaryNotes;
    }

    /**
     * Replaces the whole map; nothing is merged with the previous entries.
     */
    public void setDiaryNotes(HashMap<Integer, String> diaryNotes) {
        this.diaryNotes = diaryNotes;
    }

    public String getExamMode() {
        return examMode;
    }

    public void setExamMode(String examMode) {
        this.examMode = examMode;
    }

    /**
     * Returns the live faculty map, so edits made through it change the shared session state.
     */
    public HashMap<String, String> getFaculty() {
        return faculty;
    }

    public void setFaculty(HashMap<String, String> faculty) {
        this.faculty = faculty;
    }

    public HashMap<String, String> getFacultyAttendanceDetails() {
        return facultyAttendanceDetails;
    }

    public void setFacultyAttendanceDetails(HashMap<String, String> facultyAttendanceDetails) {
        this.facultyAttendanceDetails = facultyAttendanceDetails;
    }

    public String getFacultyTotalAttendance() {
        return facultyTotalAttendance;
    }

    public void setFacultyTotalAttendance(String facultyTotalAttendance) {
        this.facultyTotalAttendance = facultyTotalAttendance;
    }

    public String getFacultyUserId() {
        return facultyUserId;
    }

    public void setFacultyUserId(String facultyUserId) {
        this.facultyUserId = facultyUserId;
    }

    public String getFeeDetails() {
        return feeDetails;
    }

    public void setFeeDetails(String feeDetails) {
        this.feeDetails = feeDetails;
    }

    public String getHoliday() {
        return holiday;
    }

    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

    /**
     * Returns the stored array itself, so a caller can change its elements in place.
     */
    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    /**
     * Returns false until setIsExamStarted(true) has been called.
     */
    public boolean getIsExamStarted() {
        return isExamStarted;
    }

    public void setIsExamStarted(boolean isExamStarted) {
        this.isExamStarted = isExamStarted;
    }

    public String getLiveExamBioAnsweredQuetionary() {
        return liveExamBioAnsweredQuetionary;
    }

    public void setLiveExamBioAnsweredQuetionary(String liveExamBioAnsweredQuetionary) {
        this.liveExamBioAnsweredQuetionary = liveExamBioAnsweredQuetionary;
    }

    public int getLiveExamBioCorrectlyAnsweredCount() {
        return liveExamBioCorrectlyAnsweredCount;
    }

    public void setLiveExamBioCorrectlyAnsweredCount(int liveExamBioCorrectlyAnsweredCount) {
        this.liveExamBioCorrectlyAnsweredCount = liveExamBioCorrectlyAnsweredCount;
    }

    public int getLiveExamBioTotalAnsweredCount() {
        return liveExamBioTotalAnsweredCount;
    }

    public void setLiveExamBioTotalAnsweredCount(int liveExamBioTotalAnsweredCount) {
        this.liveExamBioTotalAnsweredCount = liveExamBioTotalAnsweredCount;
    }

    public int getLiveExamBioTotalQuestionCount() {
        return liveExamBioTotalQuestionCount;
    }

    public void setLiveExamBioTotalQuestionCount(int liveExamBioTotalQuestionCount) {
        this.liveExamBioTotalQuestionCount = liveExamBioTotalQuestionCount;
    }

    public int getLiveExamBioUnattemptedCount() {
        return liveExamBioUnattemptedCount;
    }

    public void setLiveExamBioUnattemptedCount(int liveExamBioUnattemptedCount) {
        this.liveExamBioUnattemptedCount = liveExamBioUnattemptedCount;
    }

    public int getLiveExamBioWronglyAnsweredCount() {
        return liveExamBioWronglyAnsweredCount;
    }

    public void setLiveExamBioWronglyAnsweredCount(int liveExamBioWronglyAnsweredCount) {
        this.liveExamBioWronglyAnsweredCount = liveExamBioWronglyAnsweredCount;
    }

    public String getLiveExamChemistryAnsweredQuetionary() {
        return liveExamChemistryAnsweredQuetionary;
    }

    public void setLiveExamChemistryAnsweredQuetionary(String liveExamChemistryAnsweredQuetionary) {
        this.liveExamChemistryAnsweredQuetionary = liveExamChemistryAnsweredQuetionary;
    }

    public int getLiveExamChemistryCorrectlyAnsweredCount() {
        return liveExamChemistryCorrectlyAnsweredCount;
    }

    public void setLiveExamChemistryCorrectlyAnsweredCount(int liveExamChemistryCorrectlyAnsweredCount) {
        this.liveExamChemistryCorrectlyAnsweredCount = liveExamChemistryCorrectlyAnsweredCount;
    }

    public int getLiveExamChemistryTotalAnsweredCount() {
        return liveExamChemistryTotalAnsweredCount;
    }

    public void setLiveExamChemistryTotalAnsweredCount(int liveExamChemistryTotalAnsweredCount) {
        this.liveExamChemistryTotalAnsweredCount = liveExamChemistryTotalAnsweredCount;
    }

    public int getLiveExamChemistryTotalQuestionCount() {
        return liveExamChemistryTotalQuestionCount;
    }

    public void setLiveExamChemistryTotalQuestionCount(int liveExamChemistryTotalQuestionCount) {
        this.liveExamChemistryTotalQuestionCount = liveExamChemistryTotalQuestionCount;
    }

    public int getLiveExamChemistryUnattemptedCount() {
        return liveExamChemistryUnattemptedCount;
    }

    public void setLiveExamChemistryUnattemptedCount(int liveExamChemistryUnattemptedCount) {
        this.liveExamChemistryUnattemptedCount = liveExamChemistryUnattemptedCount;
    }

    public int getLiveExamChemistryWronglyAnsweredCount() {
        return liveExamChemistryWronglyAnsweredCount;
    }

    public void setLiveExamChemistryWronglyAnsweredCount(int liveExamChemistryWronglyAnsweredCount) {
        this.liveExamChemistryWronglyAnsweredCount = liveExamChemistryWronglyAnsweredCount;
    }

    public String getLiveExamEndTime() {
        return liveExamEndTime;
    }

    public void setLiveExamEndTime(String liveExamEndTime) {
        this.liveExamEndTime = liveExamEndTime;
    }

    /**
     * Returns "" until a liveexamresult reply with at least one entry has been processed.
     */
    public String getLiveExamId() {
        return liveExamId;
    }

    public void setLiveExamId(String liveExamId) {
        this.liveExamId = liveExamId;
    }

    public String getLiveExamMathsAnsweredQuetionary() {
        return liveExamMathsAnsweredQuetionary;
    }

    public void setLiveExamMathsAnsweredQuetionary(String liveExamMathsAnsweredQuetionary) {
        this.liveExamMathsAnsweredQuetionary = liveExamMathsAnsweredQuetionary;
    }

    public int getLiveExamMathsCorrectlyAnsweredCount() {
        return liveExamMathsCorrectlyAnsweredCount;
    }

    public void setLiveExamMathsCorrectlyAnsweredCount(int liveExamMathsCorrectlyAnsweredCount) {
        this.liveExamMathsCorrectlyAnsweredCount = liveExamMathsCorrectlyAnsweredCount;
    }

    public int getLiveExamMathsTotalAnsweredCount() {
        return liveExamMathsTotalAnsweredCount;
    }

    public void setLiveExamMathsTotalAnsweredCount(int liveExamMathsTotalAnsweredCount) {
        this.liveExamMathsTotalAnsweredCount = liveExamMathsTotalAnsweredCount;
    }

    public int getLiveExamMathsTotalQuestionCount() {
        return liveExamMathsTotalQuestionCount;
    }

    public void setLiveExamMathsTotalQuestionCount(int liveExamMathsTotalQuestionCount) {
        this.liveExamMathsTotalQuestionCount = liveExamMathsTotalQuestionCount;
    }

    public int getLiveExamMathsUnattemptedCount() {
        return liveExamMathsUnattemptedCount;
    }

    public void setLiveExamMathsUnattemptedCount(int liveExamMathsUnattemptedCount) {
        this.liveExamMathsUnattemptedCount = liveExamMathsUnattemptedCount;
    }

    public int getLiveExamMathsWronglyAnsweredCount() {
        return liveExamMathsWronglyAnsweredCount;
    }

    public void setLiveExamMathsWronglyAnsweredCount(int liveExamMathsWronglyAnsweredCount) {
        this.liveExamMathsWronglyAnsweredCount = liveExamMathsWronglyAnsweredCount;
    }

    public String getLiveExamName() {
        return liveExamName;
    }

    public void setLiveExamName(String liveExamName) {
        this.liveExamName = liveExamName;
    }

    public String getLiveExamPhysicsAnsweredQuetionary() {
        return liveExamPhysicsAnsweredQuetionary;
    }

    public void setLiveExamPhysicsAnsweredQuetionary(String liveExamPhysicsAnsweredQuetionary) {
        this.liveExamPhysicsAnsweredQuetionary = liveExamPhysicsAnsweredQuetionary;
    }

    public int getLiveExamPhysicsCorrectlyAnsweredCount() {
        return liveExamPhysicsCorrectlyAnsweredCount;
    }

    public void setLiveExamPhysicsCorrectlyAnsweredCount(int liveExamPhysicsCorrectlyAnsweredCount) {
        this.liveExamPhysicsCorrectlyAnsweredCount = liveExamPhysicsCorrectlyAnsweredCount;
    }

    public int getLiveExamPhysicsTotalAnsweredCount() {
        return liveExamPhysicsTotalAnsweredCount;
    }

    public void setLiveExamPhysicsTotalAnsweredCount(int liveExamPhysicsTotalAnsweredCount) {
        this.liveExamPhysicsTotalAnsweredCount = liveExamPhysicsTotalAnsweredCount;
    }

    public int getLiveExamPhysicsTotalQuestionCount() {
        return liveExamPhysicsTotalQuestionCount;
    }

    public void setLiveExamPhysicsTotalQuestionCount(int liveExamPhysicsTotalQuestionCount) {
        this.liveExamPhysicsTotalQuestionCount = liveExamPhysicsTotalQuestionCount;
    }

    public int getLiveExamPhysicsUnattemptedCount() {
        return liveExamPhysicsUnattemptedCount;
    }

    public void setLiveExamPhysicsUnattemptedCount(int liveExamPhysicsUnattemptedCount) {
        this.liveExamPhysicsUnattemptedCount = liveExamPhysicsUnattemptedCount;
    }

    public int getLiveExamPhysicsWronglyAnsweredCount() {
        return liveExamPhysicsWronglyAnsweredCount;
    }

    public void setLiveExamPhysicsWronglyAnsweredCount(int liveExamPhysicsWronglyAnsweredCount) {
        this.liveExamPhysicsWronglyAnsweredCount = liveExamPhysicsWronglyAnsweredCount;
    }

    public String getLiveExamStartTime() {
        return liveExamStartTime;
    }

    public void setLiveExamStartTime(String liveExamStartTime) {
        this.liveExamStartTime = liveExamStartTime;
    }

    /**
     * Never null unless a caller stores null, so equals can be called on it even before login.
     */
    public String getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }

    /**
     * Returns the raw map, so an unchecked cast is needed to read typed entries.
     */
    public HashMap getmarksHashMap() {
        return marksHashMap;
    }

    public void setmarksHashMap(HashMap marksHashMap) {
        this.marksHashMap = marksHashMap;
    }

    public HashMap<String, String> getnameNumberHashMap() {
        return nameNumberHashMap;
    }

    public void setnameNumberHashMap(HashMap<String, String> nameNumberHashMap) {
        this.nameNumberHashMap = nameNumberHashMap;
    }

    public HashMap<String, String> getNotification() {
        return notification;
    }

    public void setNotification(HashMap<String, String> notification) {
        this.notification = notification;
    }

    public HashMap<String, String> getPUMarks() {
        return pUMarks;
    }

    public void setPUMarks(HashMap<String, String> pUMarks) {
        this.pUMarks = pUMarks;
    }

    public String getReminderHistory() {
        return reminderHistory;
    }

    public void setReminderHistory(String reminderHistory) {
        this.reminderHistory = reminderHistory;
    }

    public String getReviewLiveExamAnsweredQuetionary() {
        return reviewLiveExamAnsweredQuetionary;
    }

    public void setReviewLiveExamAnsweredQuetionary(String reviewLiveExamAnsweredQuetionary) {
        this.reviewLiveExamAnsweredQuetionary = reviewLiveExamAnsweredQuetionary;
    }

    public String getReviewLiveExamSelectedQuetionary() {
        return reviewLiveExamSelectedQuetionary;
    }

    public void setReviewLiveExamSelectedQuetionary(String reviewLiveExamSelectedQuetionary) {
        this.reviewLiveExamSelectedQuetionary = reviewLiveExamSelectedQuetionary;
    }

    public String getSelectedAcademicYear() {
        return selectedAcademicYear;
    }

    public void setSelectedAcademicYear(String selectedAcademicYear) {
        this.selectedAcademicYear = selectedAcademicYear;
    }

    public String getSelectedButton() {
        return selectedButton;
    }

    public void setSelectedButton(String selectedButton) {
        this.selectedButton = selectedButton;
    }

    public String getSelectedChapter() {
        return selectedChapter;
    }

    public void setSelectedChapter(String selectedChapter) {
        this.selectedChapter = selectedChapter;
    }

    public String getSelectedCollegeId() {
        return selectedCollegeId;
    }

    public void setSelectedCollegeId(String selectedCollegeId) {
        this.selectedCollegeId = selectedCollegeId;
    }

    public String getSelectedCollegeName() {
        return selectedCollegeName;
    }

    public void setSelectedCollegeName(String selectedCollegeName) {
        this.selectedCollegeName = selectedCollegeName;
    }

    public String getSelectedExam() {
        return selectedExam;
    }

    public void setSelectedExam(String selectedExam) {
        this.selectedExam = selectedExam;
    }

    public String getSelectedLiveExamBioQuetionary() {
        return selectedLiveExamBioQuetionary;
    }

    public void setSelectedLiveExamBioQuetionary(String selectedLiveExamBioQuetionary) {
        this.selectedLiveExamBioQuetionary = selectedLiveExamBioQuetionary;
    }

    public String getSelectedLiveExamChemistryQuetionary() {
        return selectedLiveExamChemistryQuetionary;
    }

    public void setSelectedLiveExamChemistryQuetionary(String selectedLiveExamChemistryQuetionary) {
        this.selectedLiveExamChemistryQuetionary = selectedLiveExamChemistryQuetionary;
    }

    public String getSelectedLiveExamMathsQuetionary() {
        return selectedLiveExamMathsQuetionary;
    }

    public void setSelectedLiveExamMathsQuetionary(String selectedLiveExamMathsQuetionary) {
        this.selectedLiveExamMathsQuetionary = selectedLiveExamMathsQuetionary;
    }

    public String getSelectedLiveExamPhysicsQuetionary() {
        return selectedLiveExamPhysicsQuetionary;
    }

    public void setSelectedLiveExamPhysicsQuetionary(String selectedLiveExamPhysicsQuetionary) {
        this.selectedLiveExamPhysicsQuetionary = selectedLiveExamPhysicsQuetionary;
    }

    public String getSelectedLiveExamSubject() {
        return selectedLiveExamSubject;
    }

    public void setSelectedLiveExamSubject(String selectedLiveExamSubject) {
        this.selectedLiveExamSubject = selectedLiveExamSubject;
    }

    public String getSelectedMenuOption() {
        return selectedMenuOption;
    }

    public void setSelectedMenuOption(String selectedMenuOption) {
        this.selectedMenuOption = selectedMenuOption;
    }

    public String getSelectedPaper() {
        return selectedPaper;
    }

    public void setSelectedPaper(String selectedPaper) {
        this.selectedPaper = selectedPaper;
    }

    public String getSelectedQuetionary() {
        return selectedQuetionary;
    }

    public void setSelectedQuetionary(String selectedQuetionary) {
        this.selectedQuetionary = selectedQuetionary;
    }

    /**
     * Read in doInBackground when a chapters, questions or saved-answers request is built, so it
     * must be set before such a request starts.
     */
    public String getSelectedStandard() {
        return selectedStandard;
    }

    /**
     * Overwrites the earlier choice; a request already running has sent the value that was current
     * when it started.
     */
    public void setSelectedStandard(String selectedStandard) {
        this.selectedStandard = selectedStandard;
    }

    /**
     * Sent with the chapters, questions and saved-answers requests, the same as the standard.
     */
    public String getSelectedSubject() {
        return selectedSubject;
    }

    public void setSelectedSubject(String selectedSubject) {
        this.selectedSubject = selectedSubject;
    }

    public boolean getShowWaitingWindow() {
        return showWaitingWindow;
    }

    public void setShowWaitingWindow(boolean showWaitingWindow) {
        this.showWaitingWindow = showWaitingWindow;
    }

    public HashMap<String, String> getSMSConfigurationHashmap() {
        return sMSConfigurationHashmap;
    }

    public void setSMSConfigurationHashmap(HashMap<String, String> sMSConfigurationHashmap) {
        this.sMSConfigurationHashmap = sMSConfigurationHashmap;
    }

    public HashMap<String, String> getStudentContactDetails() {
        return studentContactDetails;
    }

    public void setStudentContactDetails(HashMap<String, String> studentContactDetails) {
        this.studentContactDetails = studentContactDetails;
    }

    /**
     * A faculty or management login does not touch this map, so details from an earlier student
     * login in the same process remain.
     */
    public HashMap<String, String> getStudentDetails() {
        return studentDetails;
    }

    /**
     * Keeps the caller's map object; a student login stores a map with exactly five keys.
     */
    public void setStudentDetails(HashMap<String, String> studentDetails) {
        this.studentDetails = studentDetails;
    }

    /**
     * Returns null until a picture has been stored.
     */
    public Bitmap getStudentPicture() {
        return studentPicture;
    }

    public void setStudentPicture(Bitmap studentPicture) {
        this.studentPicture = studentPicture;
    }

    public String getStudentProfile() {
        return studentProfile;
    }

    public void setStudentProfile(String studentProfile) {
        this.studentProfile = studentProfile;
    }

    public HashMap<String, String> getStudentUserIdMapping() {
        return studentUserIdMapping;
    }

    public void setStudentUserIdMapping(HashMap<String, String> studentUserIdMapping) {
        this.studentUserIdMapping = studentUserIdMapping;
    }

    public ArrayList<String> getsubjectsInExamArrayList() {
        return subjectsInExamArrayList;
    }

    public void setsubjectsInExamArrayList(ArrayList<String> subjectsInExamArrayList) {
        this.subjectsInExamArrayList = subjectsInExamArrayList;
    }

    public HashMap<String, String> getsubjectsMaxPassHashMap() {
        return subjectsMaxPassHashMap;
    }

    public void setsubjectsMaxPassHashMap(HashMap<String, String> subjectsMaxPassHashMap) {
        this.subjectsMaxPassHashMap = subjectsMaxPassHashMap;
    }

    public HashMap<String, String> getTempFeePaid() {
        return tempFeePaid;
    }

    public void setTempFeePaid(HashMap<String, String> tempFeePaid) {
        this.tempFeePaid = tempFeePaid;
    }

    public HashMap<String, String> getTempFeePayable() {
        return tempFeePayable;
    }

    public void setTempFeePayable(HashMap<String, String> tempFeePayable) {
        this.tempFeePayable = tempFeePayable;
    }

    public String getTempUserId() {
        return tempUserId;
    }

    public void setTempUserId(String tempUserId) {
        this.tempUserId = tempUserId;
    }

    /**
     * Returns 0 until a value is stored.
     */
    public long getTimeDifferenceBetweenServerAndDevice() {
        return timeDifferenceBetweenServerAndDevice;
    }

    public void setTimeDifferenceBetweenServerAndDevice(long timeDifferenceBetweenServerAndDevice) {
        this.timeDifferenceBetweenServerAndDevice = timeDifferenceBetweenServerAndDevice;
    }

    public HashMap<String, String> getTimeTableDetails() {
        return timeTableDetails;
    }

    public void setTimeTableDetails(HashMap<String, String> timeTableDetails) {
        this.timeTableDetails = timeTableDetails;
    }

    public int getTotalAnsweredCount() {
        return totalAnsweredCount;
    }

    public void setTotalAnsweredCount(int totalAnsweredCount) {
        this.totalAnsweredCount = totalAnsweredCount;
    }

    public int getTotalCorrectlyAnsweredCount() {
        return totalCorrectlyAnsweredCount;
    }

    public void setTotalCorrectlyAnsweredCount(int totalCorrectlyAnsweredCount) {
        this.totalCorrectlyAnsweredCount = totalCorrectlyAnsweredCount;
    }

    public int getTotalSelectedQuetionaryCount() {
        return totalSelectedQuetionaryCount;
    }

    public void setTotalSelectedQuetionaryCount(int totalSelectedQuetionaryCount) {
        this.totalSelectedQuetionaryCount = totalSelectedQuetionaryCount;
    }

    public int getTotalUnattemptedCount() {
        return totalUnattemptedCount;
    }

    public void setTotalUnattemptedCount(int totalUnattemptedCount) {
        this.totalUnattemptedCount = totalUnattemptedCount;
    }

    public int getTotalWronglyAnsweredCount() {
        return totalWronglyAnsweredCount;
    }

    public void setTotalWronglyAnsweredCount(int totalWronglyAnsweredCount) {
        this.totalWronglyAnsweredCount = totalWronglyAnsweredCount;
    }

    public String getTransactionLog() {
        return transactionLog;
    }

    public void setTransactionLog(String transactionLog) {
        this.transactionLog = transactionLog;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    /**
     * Returns the value stored by setUserId; BackgroundWorker sends it under the key "userid" when
     * changing a password and under "username" for saved answers and live exam results.
     */
    public String getUserId_2() {
        return userId;
    }

    /**
     * Called at login with the reply's UserName; later requests depend on it being set first.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the raw video list text from the last videos request, or "" before any.
     */
    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getZoomMeetings() {
        return zoomMeetings;
    }

    /**
     * Stores the given string unchanged; the getter returns "" until this is called.
     */
    public void setZoomMeetings(String zoomMeetings) {
        this.zoomMeetings = zoomMeetings;
    }
}
