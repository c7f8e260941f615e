-- Holidays, notifications, expenses and staff punch records of the management screens.
CREATE TABLE holidays (
    SNo INT AUTO_INCREMENT PRIMARY KEY,
    Occasion VARCHAR(100), FromDate VARCHAR(10), ToDate VARCHAR(10)  -- dd-MM-yyyy
);

-- notifications sent by management (by SMS) to the parents of a class or to faculty
CREATE TABLE notifications (
    SNo INT AUTO_INCREMENT PRIMARY KEY,
    Date VARCHAR(10), HeadLine VARCHAR(200), SentBy VARCHAR(50), College VARCHAR(100),
    Class VARCHAR(20), Section VARCHAR(20), Body VARCHAR(2000)
);

CREATE TABLE expenses (
    SNo INT AUTO_INCREMENT PRIMARY KEY,
    FinancialYear VARCHAR(10), Date VARCHAR(10), Category VARCHAR(50), SubCategory VARCHAR(100),
    Amount VARCHAR(20), Notes VARCHAR(200), Image CLOB
);

-- punches of the colleges' biometric devices
CREATE TABLE punches (
    UserName VARCHAR(50) NOT NULL,
    CollegeId VARCHAR(20) NOT NULL,
    PunchTime TIMESTAMP NOT NULL
);

INSERT INTO holidays (Occasion, FromDate, ToDate) VALUES
    ('Founders Day', FORMATDATETIME(DATEADD('DAY', -1, CURRENT_DATE), 'dd-MM-yyyy'),
        FORMATDATETIME(DATEADD('DAY', -1, CURRENT_DATE), 'dd-MM-yyyy')),
    ('Winter Break', FORMATDATETIME(DATEADD('DAY', 10, CURRENT_DATE), 'dd-MM-yyyy'),
        FORMATDATETIME(DATEADD('DAY', 12, CURRENT_DATE), 'dd-MM-yyyy'));

INSERT INTO notifications (Date, HeadLine, SentBy, College, Class, Section, Body) VALUES
    (FORMATDATETIME(DATEADD('DAY', -5, CURRENT_DATE), 'dd-MM-yyyy'), 'Sports day', 'Lakshmi',
        'Vema Degree College', 'All Standards', '', 'Sports day on Friday.'),
    (FORMATDATETIME(DATEADD('DAY', -2, CURRENT_DATE), 'dd-MM-yyyy'), 'Parents meeting', 'Lakshmi',
        'Sri Venkateswara PU College', '12', '', 'Parents meeting on Saturday at 10 AM.');

INSERT INTO expenses (FinancialYear, Date, Category, SubCategory, Amount, Notes, Image) VALUES
    ('2017-18', '15-06-2017', 'Maintenance', 'Electricity bill', '12500', 'June bill', ''),
    ('2017-18', '02-08-2017', 'Stationery', 'Exam papers', '3200', 'Mid-term exams', ''),
    ('2018-19', '10-07-2018', 'Maintenance', 'Water bill', '900', 'July bill', '');

-- Suresh Reddy punched in and out 4 and 2 days ago and today; Ramesh Babu 4 and 3 days ago.
INSERT INTO punches (UserName, CollegeId, PunchTime)
    SELECT UserName, 'SVPUC', DATEADD('MINUTE', Mins, CAST(DATEADD('DAY', -Ago, CURRENT_DATE) AS TIMESTAMP))
    FROM (VALUES ('faculty1', 4, 550), ('faculty1', 4, 1005), ('faculty1', 2, 545), ('faculty1', 2, 1000),
        ('faculty1', 0, 550), ('faculty1', 0, 1005), ('office1', 4, 570), ('office1', 4, 1020),
        ('office1', 3, 575), ('office1', 3, 1015)) AS p(UserName, Ago, Mins);
