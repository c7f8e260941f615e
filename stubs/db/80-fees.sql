-- Fee management of the replacement server (loaded by vema.VemaServer in file-name order).
-- Amounts are kept as the app sends them: "KEY:amount;KEY:amount", one KEY per fee head.

-- the fee heads of a college in a financial year: "KEY:Label;KEY:Label"
CREATE TABLE fee_heads (
    CollegeId VARCHAR(20) NOT NULL,
    FinancialYear VARCHAR(10) NOT NULL,
    FeeMnemonics VARCHAR(500) NOT NULL,
    PRIMARY KEY (CollegeId, FinancialYear)
);

-- the fee structure of a class, set by the bulk update
CREATE TABLE fee_structures (
    CollegeId VARCHAR(20) NOT NULL,
    FinancialYear VARCHAR(10) NOT NULL,
    Class VARCHAR(20) NOT NULL,
    FeeStructure VARCHAR(500) NOT NULL,
    PRIMARY KEY (CollegeId, FinancialYear, Class)
);

-- a student's fee particulars: the amounts payable and the amounts paid so far
CREATE TABLE fee_particulars (
    UserName VARCHAR(50) NOT NULL,
    FinancialYear VARCHAR(10) NOT NULL,
    FeeStructure VARCHAR(500) NOT NULL,
    StudentFeePaid VARCHAR(500),
    PRIMARY KEY (UserName, FinancialYear)
);

-- every change of particulars and every payment; TimeStamp is "yyyy-MM-ddTHH:mm:ss", FeePaid the amounts of a receipt
CREATE TABLE fee_transactions (
    Id INT AUTO_INCREMENT PRIMARY KEY,
    UserName VARCHAR(50) NOT NULL,
    FinancialYear VARCHAR(10) NOT NULL,
    TimeStamp VARCHAR(19) NOT NULL,
    Activity VARCHAR(2000),
    UpdatedBy VARCHAR(50),
    FeePaid VARCHAR(500)
);

CREATE TABLE fee_reminders (
    Id INT AUTO_INCREMENT PRIMARY KEY,
    UserName VARCHAR(50) NOT NULL,
    ReminderDate DATE NOT NULL,
    Notes VARCHAR(1000),
    StaffId VARCHAR(50)
);

INSERT INTO fee_heads VALUES
    ('SVPUC', '2022-23', 'TF:Tuition Fee;LF:Library Fee;EF:Exam Fee'),
    ('SVPUC', '2021-22', 'TF:Tuition Fee;LF:Library Fee;EF:Exam Fee');

INSERT INTO fee_structures VALUES
    ('SVPUC', '2022-23', '11', 'TF:25000;LF:2000;EF:3000'),
    ('SVPUC', '2022-23', '12', 'TF:30000;LF:2000;EF:3000');

INSERT INTO fee_particulars VALUES
    ('student1', '2022-23', 'TF:30000;LF:2000;EF:3000', 'TF:10000;LF:2000;EF:0'),
    ('student2', '2022-23', 'TF:30000;LF:2000;EF:3000', NULL);

INSERT INTO fee_transactions (UserName, FinancialYear, TimeStamp, Activity, UpdatedBy, FeePaid) VALUES
    ('student1', '2022-23', FORMATDATETIME(DATEADD('DAY', -20, CURRENT_DATE), 'yyyy-MM-dd') || 'T09:30:00',
        'Amended Tuition Fee from 0 to 30000' || CHAR(10) || 'Amended Library Fee from 0 to 2000' || CHAR(10)
        || 'Amended Exam Fee from 0 to 3000' || CHAR(10), 'admin1', NULL),
    ('student2', '2022-23', FORMATDATETIME(DATEADD('DAY', -20, CURRENT_DATE), 'yyyy-MM-dd') || 'T09:35:00',
        'Amended Tuition Fee from 0 to 30000' || CHAR(10) || 'Amended Library Fee from 0 to 2000' || CHAR(10)
        || 'Amended Exam Fee from 0 to 3000' || CHAR(10), 'admin1', NULL),
    ('student1', '2022-23', FORMATDATETIME(DATEADD('DAY', -10, CURRENT_DATE), 'yyyy-MM-dd') || 'T11:00:00',
        'Paid amount 10000 towards Tuition Fee' || CHAR(10) || 'Paid amount 2000 towards Library Fee' || CHAR(10),
        'admin1', 'TF:10000;LF:2000');

INSERT INTO fee_reminders (UserName, ReminderDate, Notes, StaffId) VALUES
    ('student1', DATEADD('DAY', -12, CURRENT_DATE), 'First instalment due', 'admin1'),
    ('student1', DATEADD('DAY', -1, CURRENT_DATE), 'Second instalment due', 'admin1');
