-- Class attendance: one record per college, class, section, date and session (Morning/Noon/Evening);
-- AttendanceReport is ";First Last@Y;First Last@N" (Y present, N absent).
CREATE TABLE attendance (
    CollegeId VARCHAR(20) NOT NULL,
    ClassName VARCHAR(20) NOT NULL,
    SectionName VARCHAR(20) NOT NULL,
    AttendanceDate DATE NOT NULL,
    Session VARCHAR(10) NOT NULL,
    TopicsCovered VARCHAR(1000),
    AttendanceReport VARCHAR(4000) NOT NULL,
    UserName VARCHAR(50) NOT NULL,      -- who took it
    FinancialYear VARCHAR(10) NOT NULL, -- "2020-21"
    PRIMARY KEY (CollegeId, ClassName, SectionName, AttendanceDate, Session)
);

INSERT INTO attendance VALUES
    ('SVPUC', '12', 'A', DATEADD('DAY', -3, CURRENT_DATE), 'Morning', 'Kinematics', ';Ravi Kumar@Y;Anita Rao@N', 'faculty1', '2020-21'),
    ('SVPUC', '12', 'A', DATEADD('DAY', -1, CURRENT_DATE), 'Morning', 'Laws of motion', ';Ravi Kumar@N;Anita Rao@Y', 'faculty1', '2020-21'),
    ('SVPUC', '12', 'A', DATEADD('DAY', -1, CURRENT_DATE), 'Noon', 'Friction', ';Ravi Kumar@Y;Anita Rao@Y', 'faculty1', '2020-21'),
    ('SVPUC', '12', 'A', CURRENT_DATE, 'Morning', 'Work and energy', ';Ravi Kumar@Y;Anita Rao@N', 'faculty1', '2020-21'),
    ('SVPUC', '11', 'A', DATEADD('DAY', -2, CURRENT_DATE), 'Morning', 'Units', ';Kiran Shetty@Y', 'admin1', '2020-21');
