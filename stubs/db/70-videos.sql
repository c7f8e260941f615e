-- Lecture videos and live classes of the replacement server (loaded by vema.VemaServer in file-name order).

-- the classes and subjects offered in the videos chooser, each ":"-separated
CREATE TABLE video_lists (
    Classes VARCHAR(200) NOT NULL,
    Subjects VARCHAR(200) NOT NULL
);

-- one row per video; a chapter without videos yet is a row with an empty Title and Link
CREATE TABLE videos (
    Id INT AUTO_INCREMENT PRIMARY KEY,
    Class VARCHAR(20) NOT NULL,
    Subject VARCHAR(50) NOT NULL,
    Chapter VARCHAR(100) NOT NULL,
    Title VARCHAR(200) DEFAULT '' NOT NULL,
    Link VARCHAR(100) DEFAULT '' NOT NULL  -- a YouTube video id
);

-- live classes; Date is "dd/MM/yyyy"
CREATE TABLE zoom_meetings (
    SNo INT AUTO_INCREMENT PRIMARY KEY,
    Class VARCHAR(20), Section VARCHAR(20), Subject VARCHAR(50), Date VARCHAR(10),
    FromTime VARCHAR(10), ToTime VARCHAR(10), Faculty VARCHAR(100),
    MeetingID VARCHAR(20), Passcode VARCHAR(20), ZoomAccount VARCHAR(50)
);

-- the Zoom account that hosts a meeting: its SDK key and secret, and its sign-in
CREATE TABLE zoom_licences (
    ZoomAccount VARCHAR(50) PRIMARY KEY,
    SDKKey VARCHAR(100), SDKSecret VARCHAR(100), UserName VARCHAR(100), Password VARCHAR(50)
);

INSERT INTO video_lists VALUES ('11:12', 'Physics:Chemistry:Maths:Biology');

INSERT INTO videos (Class, Subject, Chapter, Title, Link) VALUES
    ('12', 'Physics', 'Electric Charges and Fields', 'Coulomb''s law', 'Qm3vTn8kLwA'),
    ('12', 'Physics', 'Electric Charges and Fields', 'Electric field lines', 'Zr7pXc2dHsE'),
    ('12', 'Physics', 'Current Electricity', 'Ohm''s law', 'Lb4wKy9fRtM'),
    ('12', 'Physics', 'Semiconductors', '', ''),
    ('12', 'Chemistry', 'Solutions', 'Colligative properties', 'Hd8sMq1vNpU'),
    ('11', 'Physics', 'Units and Measurements', 'SI units', 'Wt5eGj3aYkB');

INSERT INTO zoom_meetings (Class, Section, Subject, Date, FromTime, ToTime, Faculty, MeetingID, Passcode, ZoomAccount) VALUES
    ('12', 'A', 'Physics', FORMATDATETIME(CURRENT_DATE, 'dd/MM/yyyy'), '10:00', '11:00', 'Suresh Reddy', '83512345678', 'phy12a', 'svpuc.physics'),
    ('12', 'A', 'Chemistry', FORMATDATETIME(CURRENT_DATE, 'dd/MM/yyyy'), '11:15', '12:15', 'Meena Iyer', '84498765432', 'chem12a', 'svpuc.chemistry'),
    ('12', 'B', 'Physics', FORMATDATETIME(CURRENT_DATE, 'dd/MM/yyyy'), '12:30', '13:30', 'Suresh Reddy', '85011122233', 'phy12b', 'svpuc.physics'),
    ('12', 'A', 'Maths', FORMATDATETIME(DATEADD('DAY', -1, CURRENT_DATE), 'dd/MM/yyyy'), '10:00', '11:00', 'Kiran Rao', '86022233344', 'maths12a', 'svpuc.physics');

INSERT INTO zoom_licences VALUES
    ('svpuc.physics', 'sdkkey-physics', 'sdksecret-physics', 'physics@svpuc.example', 'zoom-physics'),
    ('svpuc.chemistry', 'sdkkey-chemistry', 'sdksecret-chemistry', 'chemistry@svpuc.example', 'zoom-chemistry');
