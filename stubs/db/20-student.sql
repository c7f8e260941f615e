-- Class diary, timetables and bus positions (student, faculty and management screens).
CREATE TABLE diary (
    NoteId INT AUTO_INCREMENT PRIMARY KEY,
    College VARCHAR(100), Standard VARCHAR(20), Section VARCHAR(20), Subject VARCHAR(100),
    DiaryDate VARCHAR(10),          -- dd-MM-yyyy
    Notes VARCHAR(2000), StaffName VARCHAR(100), UserName VARCHAR(50)
);

-- one row per date of an event series
CREATE TABLE timetable (
    EventId INT AUTO_INCREMENT PRIMARY KEY,
    SeriesId INT, College VARCHAR(100), Standard VARCHAR(20), Section VARCHAR(20),
    EventName VARCHAR(100), EventFaculty VARCHAR(100), StartDate VARCHAR(10), EndDate VARCHAR(10),
    StartTime VARCHAR(5), EndTime VARCHAR(5), EventColor VARCHAR(20), Dates VARCHAR(10), EventSubmitter VARCHAR(50)
);

CREATE TABLE bus_positions (
    PlateNumber VARCHAR(20), Latitude DECIMAL(9, 6), Longitude DECIMAL(9, 6),
    RecordedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

INSERT INTO diary (College, Standard, Section, Subject, DiaryDate, Notes, StaffName, UserName) VALUES
    ('Sri Venkateswara PU College', '12', 'A', 'Physics', FORMATDATETIME(DATEADD('DAY', -1, CURRENT_DATE), 'dd-MM-yyyy'),
        'Learn the laws of motion', 'Suresh Reddy', 'faculty1'),
    ('Sri Venkateswara PU College', '12', 'A', 'Physics', FORMATDATETIME(CURRENT_DATE, 'dd-MM-yyyy'),
        'Solve exercise 3.2', 'Suresh Reddy', 'faculty1'),
    ('Sri Venkateswara PU College', '11', 'A', 'Physics', FORMATDATETIME(CURRENT_DATE, 'dd-MM-yyyy'),
        'Read chapter 1', 'Suresh Reddy', 'faculty1');

INSERT INTO timetable (SeriesId, College, Standard, Section, EventName, EventFaculty, StartDate, EndDate, StartTime,
        EndTime, EventColor, Dates, EventSubmitter) VALUES
    (1, 'Sri Venkateswara PU College', '12', 'A', 'Physics', 'Suresh Reddy', FORMATDATETIME(CURRENT_DATE, 'dd-MM-yyyy'),
        FORMATDATETIME(DATEADD('DAY', 1, CURRENT_DATE), 'dd-MM-yyyy'), '09:00', '10:00', 'Gold',
        FORMATDATETIME(CURRENT_DATE, 'dd-MM-yyyy'), 'Suresh'),
    (1, 'Sri Venkateswara PU College', '12', 'A', 'Physics', 'Suresh Reddy', FORMATDATETIME(CURRENT_DATE, 'dd-MM-yyyy'),
        FORMATDATETIME(DATEADD('DAY', 1, CURRENT_DATE), 'dd-MM-yyyy'), '09:00', '10:00', 'Gold',
        FORMATDATETIME(DATEADD('DAY', 1, CURRENT_DATE), 'dd-MM-yyyy'), 'Suresh');

INSERT INTO bus_positions (PlateNumber, Latitude, Longitude) VALUES ('KA37A7623', 13.628756, 79.419182);
