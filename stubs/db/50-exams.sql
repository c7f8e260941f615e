-- Live exams and chapter exercises: questions, saved answers, the current live exam (config CurrentExam).
-- QuestionIds are exactly 6 characters; a question with QuestionImage 'Y' has its image under stubs/www
-- (live: /<LiveExamId>/<QuestionId>.PNG, chapters: /<Standard>/<Subject>/<QuestionId>.PNG).
CREATE TABLE live_questions (
    QuestionId VARCHAR(6) PRIMARY KEY,
    LiveExamId VARCHAR(20) NOT NULL,
    Subject VARCHAR(1) NOT NULL,    -- M, P, C, B
    Question VARCHAR(500), FirstChoice VARCHAR(200), SecondChoice VARCHAR(200), ThirdChoice VARCHAR(200),
    FourthChoice VARCHAR(200), CorrectAnswer VARCHAR(1), QuestionImage VARCHAR(1)
);

-- one saved attempt per student and live exam; columns named as saveliveresult.php's fields
CREATE TABLE live_results (
    username VARCHAR(50), liveexamid VARCHAR(20), liveexamname VARCHAR(100), result VARCHAR(4000),
    mathscorrect INT, mathswrong INT, mathsunattempted INT, physicscorrect INT, physicswrong INT,
    physicsunattempted INT, chemistrycorrect INT, chemistrywrong INT, chemistryunattempted INT,
    biocorrect INT, biowrong INT, biounattempted INT,
    SavedAt TIMESTAMP DEFAULT LOCALTIMESTAMP,
    PRIMARY KEY (username, liveexamid)
);

-- Subject as the app names it: maths, physics, chemistry, bio
CREATE TABLE chapters (
    Standard VARCHAR(10), Subject VARCHAR(20), ChapterNo INT, Chapter VARCHAR(100)
);

CREATE TABLE questions (
    QuestionId VARCHAR(6) PRIMARY KEY,
    Standard VARCHAR(10), Subject VARCHAR(20), Chapter VARCHAR(100),
    Question VARCHAR(500), FirstChoice VARCHAR(200), SecondChoice VARCHAR(200), ThirdChoice VARCHAR(200),
    FourthChoice VARCHAR(200), CorrectAnswer VARCHAR(1), QuestionImage VARCHAR(1)
);

-- FinalResult: ";<QuestionId><picked A-D or N><correct>" per question
CREATE TABLE chapter_results (
    UserName VARCHAR(50), Standard VARCHAR(10), Subject VARCHAR(20), Chapter VARCHAR(100), FinalResult VARCHAR(4000),
    PRIMARY KEY (UserName, Standard, Subject, Chapter)
);

INSERT INTO config (Id, Parameter1, Parameter2, Parameter3, Parameter4) VALUES
    ('CurrentExam', 'LE01', 'Weekly Test 1',
        FORMATDATETIME(DATEADD('MINUTE', -5, LOCALTIMESTAMP), 'yyyy-MM-dd''T''HH:mm:ss'),
        FORMATDATETIME(DATEADD('MINUTE', 55, LOCALTIMESTAMP), 'yyyy-MM-dd''T''HH:mm:ss'));

INSERT INTO live_questions VALUES
    ('LM0001', 'LE01', 'M', 'What is $\frac{d}{dx}x^2$?', '$2x$', '$x$', '$x^2$', '$2$', 'A', 'N'),
    ('LM0002', 'LE01', 'M', 'What is the area of the circle shown, of radius 1?', '$1$', '$\pi$', '$2\pi$', '$\pi^2$', 'B', 'Y'),
    ('LP0001', 'LE01', 'P', 'The SI unit of force is', 'Joule', 'Watt', 'Newton', 'Pascal', 'C', 'Y'),
    ('LC0001', 'LE01', 'C', 'The atomic number of carbon is', '4', '6', '8', '12', 'B', 'N'),
    ('LB0001', 'LE01', 'B', 'The powerhouse of the cell is the', 'Nucleus', 'Ribosome', 'Golgi body', 'Mitochondrion', 'D', 'N');

-- Anita has taken the live exam: maths one right, one wrong; physics right; chemistry and biology not opened
INSERT INTO live_results (username, liveexamid, liveexamname, result, mathscorrect, mathswrong, mathsunattempted,
        physicscorrect, physicswrong, physicsunattempted, chemistrycorrect, chemistrywrong, chemistryunattempted,
        biocorrect, biowrong, biounattempted) VALUES
    ('student2', 'LE01', 'Weekly Test 1', ';LM0001AA;LM0002CB;LP0001CC', 1, 1, 0, 1, 0, 0, 0, 0, 1, 0, 0, 1);

INSERT INTO chapters VALUES
    ('12', 'physics', 1, 'Electric Charges and Fields'),
    ('12', 'physics', 2, 'Current Electricity'),
    ('12', 'chemistry', 1, 'Solutions'),
    ('12', 'maths', 1, 'Matrices'),
    ('12', 'bio', 1, 'Reproduction in Organisms');

INSERT INTO questions VALUES
    ('XP0101', '12', 'physics', 'Electric Charges and Fields', 'The field lines of the point charge shown point', 'inwards', 'outwards', 'in circles', 'nowhere', 'B', 'Y'),
    ('XP0102', '12', 'physics', 'Electric Charges and Fields', 'The SI unit of charge is', 'Ampere', 'Volt', 'Coulomb', 'Ohm', 'C', 'N'),
    ('XP0103', '12', 'physics', 'Electric Charges and Fields', 'Like charges', 'attract', 'repel', 'cancel', 'do not interact', 'B', 'N'),
    ('XP0201', '12', 'physics', 'Current Electricity', 'Ohm''s law reads', '$V = IR$', '$P = VI$', '$Q = It$', '$F = ma$', 'A', 'N'),
    ('XC0101', '12', 'chemistry', 'Solutions', 'Molarity counts moles of solute per', 'kg of solvent', 'litre of solution', 'mole of solvent', 'gram of solution', 'B', 'N'),
    ('XM0101', '12', 'maths', 'Matrices', 'The order of a matrix with 2 rows and 3 columns is', '$3 \times 2$', '$2 \times 3$', '$6$', '$5$', 'B', 'N'),
    ('XB0101', '12', 'bio', 'Reproduction in Organisms', 'Binary fission is seen in', 'Amoeba', 'Hydra', 'Yeast', 'Fern', 'A', 'N');

-- Ravi answered the first question of a chapter earlier
INSERT INTO chapter_results VALUES ('student1', '12', 'physics', 'Electric Charges and Fields', ';XP0101BB');
