-- Colleges, users and settings of the replacement server (loaded by vema.VemaServer in file-name order).
CREATE TABLE colleges (
    CollegeId VARCHAR(20) PRIMARY KEY,
    CollegeName VARCHAR(100) NOT NULL,
    Classes VARCHAR(200) NOT NULL,  -- "11:12"
    Sections VARCHAR(200) NOT NULL  -- "A:B"
);

-- LoginMode: S student, F faculty, M management
CREATE TABLE users (
    UserName VARCHAR(50) PRIMARY KEY,
    Password VARCHAR(50) NOT NULL,
    UserType VARCHAR(20) NOT NULL,
    LoginMode VARCHAR(1) NOT NULL,
    FirstName VARCHAR(50), LastName VARCHAR(50), FatherName VARCHAR(50), MotherName VARCHAR(50),
    EmailId VARCHAR(100), DOB VARCHAR(10), Gender VARCHAR(10), BloodGroup VARCHAR(10),
    AdmissionNumber VARCHAR(20), Aadhaar VARCHAR(20), CollegeName VARCHAR(100),
    Standard VARCHAR(20), Section VARCHAR(20), AltContactNumber VARCHAR(20), RegisteredOn VARCHAR(50),
    SecretQuestion VARCHAR(200), SecretAnswer VARCHAR(200), Photo CLOB,
    Qualification VARCHAR(100), Subject VARCHAR(100), Address VARCHAR(200), AdmissionDate VARCHAR(10),
    Status VARCHAR(20) DEFAULT 'Active',
    ClassTeacher VARCHAR(20)        -- "12:A" for a class teacher
);

-- the colleges, classes and sections a faculty or management user works for
CREATE TABLE staff_colleges (
    UserName VARCHAR(50) NOT NULL,
    CollegeId VARCHAR(20) NOT NULL,
    Classes VARCHAR(200) NOT NULL,
    Sections VARCHAR(200) NOT NULL
);

-- named settings: CurrentExam, MailAccount, ...
CREATE TABLE config (
    Id VARCHAR(50) PRIMARY KEY,
    Parameter1 VARCHAR(200), Parameter2 VARCHAR(200), Parameter3 VARCHAR(200),
    Parameter4 VARCHAR(200), Parameter5 VARCHAR(200)
);

-- messages received by the SMS gateway
CREATE TABLE sms (
    Id INT AUTO_INCREMENT PRIMARY KEY,
    Account VARCHAR(50), Sender VARCHAR(20), MobileNumber VARCHAR(20), Message VARCHAR(2000),
    ReceivedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP
);

INSERT INTO colleges VALUES
    ('SVPUC', 'Sri Venkateswara PU College', '11:12', 'A:B'),
    ('VDC', 'Vema Degree College', 'BSc1:BSc2', 'A');

INSERT INTO users (UserName, Password, UserType, LoginMode, FirstName, LastName, FatherName, MotherName,
        EmailId, DOB, Gender, BloodGroup, AdmissionNumber, Aadhaar, CollegeName, Standard, Section,
        AltContactNumber, RegisteredOn, SecretQuestion, SecretAnswer, Address, AdmissionDate, Qualification,
        Subject, ClassTeacher) VALUES
    ('student1', 'student123', 'Student', 'S', 'Ravi', 'Kumar', 'Mohan Kumar', 'Sita Kumar',
        'ravi@example.com', '12-05-2008', 'Male', 'O+', 'ADM101', '123456789012', 'Sri Venkateswara PU College',
        '12', 'A', '9876543210', '01-06-2024 09:00', 'Favourite colour?', 'blue', 'Main Road, Tirupati',
        '01-06-2024', NULL, NULL, NULL),
    ('student2', 'student234', 'Student', 'S', 'Anita', 'Rao', 'Prakash Rao', 'Geeta Rao',
        'anita@example.com', '03-09-2008', 'Female', 'A+', 'ADM102', '234567890123', 'Sri Venkateswara PU College',
        '12', 'A', '9876543211', '01-06-2024 09:05', 'First school?', 'St. Marys', 'Hill Street, Tirupati',
        '01-06-2024', NULL, NULL, NULL),
    ('faculty1', 'faculty123', 'Teaching', 'F', 'Suresh', 'Reddy', NULL, NULL,
        'suresh@example.com', '10-02-1985', 'Male', 'B+', NULL, '345678901234', 'Sri Venkateswara PU College',
        NULL, NULL, '9876500001', '01-05-2024 10:00', 'Pet name?', 'tiger', NULL,
        NULL, 'MSc', 'Physics', '12:A'),
    ('admin1', 'admin123', 'Management', 'M', 'Lakshmi', 'Devi', NULL, NULL,
        'lakshmi@example.com', '22-11-1975', 'Female', 'AB+', NULL, '456789012345', 'Sri Venkateswara PU College',
        NULL, NULL, '9876500002', '01-04-2024 10:00', 'Birth city?', 'Nellore', NULL,
        NULL, 'MBA', NULL, '12:A'),
    ('office1', 'office123', 'NonTeaching', 'F', 'Ramesh', 'Babu', NULL, NULL,
        '', NULL, 'Male', NULL, NULL, NULL, 'Sri Venkateswara PU College',
        NULL, NULL, '9876500003', '01-04-2024 11:00', '', '', NULL,
        NULL, NULL, NULL, NULL);

INSERT INTO staff_colleges VALUES
    ('faculty1', 'SVPUC', '11:12', 'A:B'),
    ('admin1', 'SVPUC', '11:12', 'A:B'),
    ('admin1', 'VDC', 'BSc1:BSc2', 'A'),
    ('office1', 'SVPUC', '11:12', 'A:B');

INSERT INTO config (Id, Parameter1, Parameter2, Parameter3) VALUES
    ('MailAccount', 'vema.app@gmail.com', 'mailpassword', NULL),
    ('SMSAccount', 'vemasms', 'smspassword', 'VEMACO');
