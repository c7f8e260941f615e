-- Exams, the subjects of each exam type per class, and the marks of the students (pumarks.php).
CREATE TABLE exams (
    ExamId INT AUTO_INCREMENT PRIMARY KEY,
    ExamName VARCHAR(100) NOT NULL,
    ExamType VARCHAR(50) NOT NULL,
    FromDate VARCHAR(10) NOT NULL,  -- dd-MM-yyyy
    ToDate VARCHAR(10) NOT NULL
);

CREATE TABLE subjects (
    ExamType VARCHAR(50) NOT NULL,
    Standard VARCHAR(20) NOT NULL,
    Subject VARCHAR(50) NOT NULL,
    MaxMarks INT NOT NULL,
    MinMarks INT NOT NULL
);

-- Marks: "Subject@mark;..." in the order of the subjects' names; a mark is a number or "A" (absent)
CREATE TABLE marks (
    ExamId INT NOT NULL,
    UserName VARCHAR(50) NOT NULL,
    Standard VARCHAR(20) NOT NULL,
    Section VARCHAR(20) NOT NULL,
    Marks VARCHAR(1000) NOT NULL,
    PRIMARY KEY (ExamId, UserName)
);

INSERT INTO exams (ExamName, ExamType, FromDate, ToDate) VALUES
    ('Unit Test 1', 'Unit Test', '10-06-2024', '12-06-2024'),
    ('Term Exam 1', 'Term Exam', '16-09-2024', '21-09-2024'),
    ('Unit Test 2', 'Unit Test', '15-07-2024', '17-07-2024');

INSERT INTO subjects VALUES
    ('Unit Test', '11', 'Chemistry', 25, 9), ('Unit Test', '11', 'Maths', 25, 9), ('Unit Test', '11', 'Physics', 25, 9),
    ('Unit Test', '12', 'Chemistry', 25, 9), ('Unit Test', '12', 'Maths', 25, 9), ('Unit Test', '12', 'Physics', 25, 9),
    ('Term Exam', '11', 'Chemistry', 100, 35), ('Term Exam', '11', 'Maths', 100, 35), ('Term Exam', '11', 'Physics', 100, 35),
    ('Term Exam', '12', 'Chemistry', 100, 35), ('Term Exam', '12', 'Maths', 100, 35), ('Term Exam', '12', 'Physics', 100, 35);

INSERT INTO marks VALUES
    (1, 'student1', '12', 'A', 'Chemistry@20;Maths@A;Physics@8;'),
    (1, 'student2', '12', 'A', 'Chemistry@22;Maths@0;Physics@15;'),
    (2, 'student1', '12', 'A', 'Chemistry@70;Maths@88;Physics@30;');
