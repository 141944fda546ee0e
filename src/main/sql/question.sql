-- 题库数据库（db/question.db）：表结构与演示数据
-- test 表的 qus、ans、html_reference 为 DES(ECB/PKCS5，密钥 HomePageActivity.desKey = "instech8") 加密后再 Base64 编码，
-- 每道题上方的注释是其明文

CREATE TABLE book(id INTEGER PRIMARY KEY, name TEXT, category TEXT);
CREATE TABLE chapter(id INTEGER PRIMARY KEY, book_id INTEGER, name TEXT);
CREATE TABLE test_type(test_type TEXT PRIMARY KEY, type_name TEXT);
CREATE TABLE test(id INTEGER PRIMARY KEY, book_id INTEGER, chapter_id INTEGER, test_type TEXT, qus TEXT, options TEXT, ans TEXT, html_reference TEXT);
CREATE TABLE bex_system_params(PARAM_NAME TEXT, PARAM_VALUE TEXT);

INSERT INTO bex_system_params VALUES('serverUrl','http://127.0.0.1:8080');

INSERT INTO test_type VALUES('1','单选题');
INSERT INTO test_type VALUES('2','多选题');
INSERT INTO test_type VALUES('3','判断题');
INSERT INTO test_type VALUES('4','简答题');

-- category: special 章节练习, sprint 考前冲刺, writing 案例分析, interview 面试, history 历年真题
INSERT INTO book VALUES(1,'计算机组成与体系结构','special');
INSERT INTO book VALUES(2,'软件工程','special');
INSERT INTO book VALUES(3,'考前冲刺卷','sprint');
INSERT INTO book VALUES(4,'案例分析','writing');
INSERT INTO book VALUES(5,'面试题精选','interview');
INSERT INTO book VALUES(6,'2016年上半年真题','history');
INSERT INTO book VALUES(7,'2016年下半年真题','history');

INSERT INTO chapter VALUES(1,1,'CPU与存储系统');
INSERT INTO chapter VALUES(2,1,'简答题专练');
INSERT INTO chapter VALUES(3,2,'软件过程模型');
INSERT INTO chapter VALUES(4,3,'冲刺卷一');
INSERT INTO chapter VALUES(5,4,'数据流图');
-- 只有一个章节的真题直接以试题本打开题型列表（HistoryItemClickListener），章节 id 与试题本 id 相同
INSERT INTO chapter VALUES(6,6,'上午卷');
INSERT INTO chapter VALUES(7,5,'基础面试题');
INSERT INTO chapter VALUES(8,7,'上午卷');
INSERT INTO chapter VALUES(9,7,'下午卷');

-- 1 单选：在CPU中，用于存放下一条指令地址的寄存器是（ ）。 答案：B 解析：程序计数器PC存放下一条指令的地址。
INSERT INTO test VALUES(1,1,1,'1','x9LRsC/5DerSejlqabCGAz2GBGygrD8XoZ+N+REXphhG/CzkI4/JFRYl+BA/ytGPCRGc8B40cQAyOW6DyPypdUSG/8hFlkN0','A.指令寄存器|B.程序计数器|C.地址寄存器|D.数据寄存器','l7MosyNJWiw=','3+ez9D5rbN1nTt5B98MRlDpGs0uFgTmovbFHjJR2WS2JbpKgpcqKSexGz/3J1owT/wuG4i7ulLs=');
-- 2 单选：以下存储器中，存取速度最快的是（ ）。 答案：C 解析：寄存器位于CPU内部，速度最快。
INSERT INTO test VALUES(2,1,1,'1','LhyHG3Y+a9EwlX7ruuSn4PsIQC4FOkkRcr+/bdNl8fC5Yq0FrLks/fsUDATSyU7Hg8m1/3Zg0xg=','A.主存|B.Cache|C.寄存器|D.硬盘','02+fwGh12bU=','CRGc8B40cQCcGSBfcSDw0ufncOxbZb4TYVyOwC27uXEJ3AUzO64MZv8LhuIu7pS7');
-- 3 多选：以下属于输入设备的有（ ）。 答案：ABD 解析：显示器是输出设备。
INSERT INTO test VALUES(3,1,1,'2','NnG4i0EpSEh3TBxKgX2vWv0Tjqqc50VsvscK74agc9+9Y2/YZqawPOC6jwVguXqO','A.键盘|B.鼠标|C.显示器|D.扫描仪','QfvRCyTQRL4=','N42lEcyeQO0Pu5idjsCUH9Q2B0SFvj1he9PX6RdP6qU=');
-- 4 多选：以下属于RISC特点的有（ ）。 答案：ACD 解析：RISC的寻址方式少。
INSERT INTO test VALUES(4,1,1,'2','NnG4i0EpSEg72oy9FsHraGCGrIig+xX46oqC2yJbu4hEhv/IRZZDdA==','A.指令长度固定|B.寻址方式多|C.寄存器多|D.采用流水线','6RiPIX3hd5g=','fUGXzvvzhYfalhiQ6nl8ZC6se7NNSUkvOJLDYlSBVE0=');
-- 5 判断：Cache命中率越高，平均访存时间越短。 答案：A 解析：命中时无需访问主存。
INSERT INTO test VALUES(5,1,1,'3','WVsPtguJ/alcRa8BiFoUeOBqfecYrRYekgi6WoxUNdwn5is/q5SAuxoMlISO+yjD/wuG4i7ulLs=','A.正确|B.错误','tkg7f/0Ma4o=','aUitFoMv6W4seAn7N7e8w7qJ/SwXzyQvhd0iNc1Dj+4=');
-- 6 判断：DMA方式下每个字节的传送都由CPU执行程序完成。 答案：B 解析：传送由DMA控制器完成。
INSERT INTO test VALUES(6,1,1,'3','6iwEUbJReke4mKJRJK1r0WIwMU7QrrL4i8fbivKlNAWY0KEYpAq7tPgLqP0sANyG4TJlTgzoHGnaKn6Z07LyMQ==','A.正确|B.错误','l7MosyNJWiw=','0ittRYhLjESXbjI1lSYVnwc7XTKL+knY1/VJNZpwkwY=');
-- 7 简答：简述中断的处理过程。 答案：中断请求、中断响应、保护现场、中断服务、恢复现场、中断返回。 解析：按顺序答出各步骤即可。
INSERT INTO test VALUES(7,1,1,'4','812tEAxEs8HXwmv5wDdjcpr6d+tw1h2qECLEO+OOYoY=','','V1nhyasY94PUd15jjSpcItqNtaAhC4KNN52DNn56lRaXfRBBzy7sQ9IPsuZUN2FTDqQQFyRbpKUYRAeiBZxh6KFZun7Xy/kG1R0dstoIEGh8TcyNNmR7tf8LhuIu7pS7','4lIMf4RX4fYLGxhTZs3vugyLlrC47TplUO9pRdrJx1I4ksNiVIFUTQ==');
-- 8 简答：简述流水线技术的基本思想。 答案：把指令分成若干阶段，多条指令重叠执行。 解析：重叠执行提高吞吐率。
INSERT INTO test VALUES(8,1,1,'4','U2z9n97l2TAqGxES1+ayq/xc50UsTVANMEW8GAhK0TtXtIwx5ewQJQ==','','WtJ7j8fVmJvwKNoeVpybT0eil7I4eoBVmRfwWceLz/jQdlIexuwS585W1kpW2MCt35r34BNtvDg4ksNiVIFUTQ==','WATODziLGLP1P4EdkzTs+J7+HE93i1GsBHeNk/55Fqo=');
-- 9 简答：简述Cache与主存的地址映射方式。 答案：直接映射、全相联映射、组相联映射。 解析：三种方式各有优缺点。
INSERT INTO test VALUES(9,1,2,'4','S4Iq6Jck1F7VeZPf2pXU2MZy3fomrYMWwGOYm8F7SrOLee7cDCFOaNhNHyqJVKB2','','Bpb9LkZM+Hhy1e2alNmP/0XZfdh5YXhpfFt5V7mZh+m84lztDoieVYg+8Up5CKQZe9PX6RdP6qU=','/fC3QVTdgCv7GmMlAtgiWNxi3S9rmYWyQDChL3numB4=');
-- 10 简答：简述虚拟存储器的作用。 答案：使程序可用的地址空间大于主存容量。 解析：依靠程序的局部性原理。
INSERT INTO test VALUES(10,1,2,'4','QSUB+ODefggP/nB0PAX/anlUH2UKoELfL11rZAG9rmc4ksNiVIFUTQ==','','72YIGCUndOp+ViYQYSldLxEUd6Wl1W8RLF2h52V5NTnuaz2/ipXbkacr4BwSZUY1e9PX6RdP6qU=','pmXnWHCHfQ5Uqb6gWs4QwYCnknoDKsjGE1HZG/goFc84ksNiVIFUTQ==');
-- 11 单选：需求明确的项目宜采用（ ）。 答案：A 解析：瀑布模型要求需求明确。
INSERT INTO test VALUES(11,2,3,'1','I7y5LBv05YBp6fAQxHQL0ysOf69S+rNKxnjp7MKAvdq9Y2/YZqawPOC6jwVguXqO','A.瀑布模型|B.原型模型|C.螺旋模型|D.喷泉模型','tkg7f/0Ma4o=','Ypp2o72CABCetruZtP9yXda5Ay1A21iFs92JG1cyXaI4ksNiVIFUTQ==');
-- 12 判断：白盒测试依据程序内部逻辑设计用例。 答案：A 解析：黑盒测试才只看功能。
INSERT INTO test VALUES(12,3,4,'3','3AV65BF7SZVZsyjKp7rkD/Ysh2/X6r+j0eUbcHh25Gru3OSgKdW6PuJ48aYJj5Y8e9PX6RdP6qU=','A.正确|B.错误','tkg7f/0Ma4o=','1+/NZtlYIla7WjixKZBSfWsLdruhPYWDBA42sOJUuYw=');
-- 13 简答：数据流图分层时应满足什么平衡原则？ 答案：父图与子图的输入输出数据流保持一致。 解析：即父图子图平衡。
INSERT INTO test VALUES(13,4,5,'4','pF8rH/lL8Ax2x+Rrt/5Dwg8LZd1cDmkLyhd+ll5cuC9apPwGGto6nreHUBnWbz9f2iLuOk5eP4I=','','En2h/GrkHEX4YPmtsPyxGadDYMEQkHegx8z99/Lxo3EvB5rDhReE9V8LXj47PNlh4ZGPVUIgtcU=','uYqoqhrKUbDFixKssHYPLWPSVbXuueX64LqPBWC5eo4=');
-- 14 简答：简述进程与线程的区别。 答案：进程是资源分配单位，线程是调度单位。 解析：同一进程的线程共享资源。
INSERT INTO test VALUES(14,5,7,'4','FqYBD4k1ZDGsd5Aq/EWgy4yU7FJDsgOHtGSpYRXLohs4ksNiVIFUTQ==','','V141WXZfMV/geG7XUDPYz4o/ubkzRlW8IxS2wpotmIWc83m0VfdSHp9Tf93RgqXNzDIdnKa1r2c=','xv0/B38mAZpVAcAxfc2E7kAO+vrvHm7VOXvPUEhsM0rlte8Jm2T0RQ==');
-- 15 单选：将IP地址解析为MAC地址的协议是（ ）。 答案：A 解析：ARP即地址解析协议。
INSERT INTO test VALUES(15,6,6,'1','870o/gRfacuJQqwZyVGqBaFpBlyieiFoFiX4ED/K0Y/4G6syfA5NiaQ7aywTCc7te9PX6RdP6qU=','A.ARP|B.RARP|C.ICMP|D.DNS','tkg7f/0Ma4o=','Z/b5Ld3xgnIG92qy5dI1Qf+oRme4L71ke9PX6RdP6qU=');
-- 16 单选：关系的实体完整性由（ ）保证。 答案：A 解析：主键非空且唯一。
INSERT INTO test VALUES(16,7,8,'1','8Sa8p8sIX7oOwPaikq9WIPar6A7tnUYxUGdD5BlZZqbvLmbD88GpRHvT1+kXT+ql','A.主键|B.外键|C.索引|D.视图','tkg7f/0Ma4o=','ddqnskWSCdnMywHg1sBdmJifoUhCWdIv4LqPBWC5eo4=');
-- 17 简答：简述E-R图转换为关系模式的方法。 答案：实体转为关系，联系按类型转换或合并。 解析：注意1:1、1:n、m:n的区别。
INSERT INTO test VALUES(17,7,9,'4','4Sa5DIBr3h1AIlb3wYRj9Dr+WjsHHH79e6hA9GUw5LUPYh7Jk9YRcXb9YWDmnFC4','','hnIOyC282tK/HyYUIMjdBdvKsxNlS7J11vkFULFJV5b2/ph4X+MbjwE2s9ea7I6sRWj3ibTTFps=','JUgg2u4m8XdV5CnKMxR/zynR3G64SxcUtGSpYRXLohs4ksNiVIFUTQ==');
