-- Stand-in for the platform's tables and query views (the platform's database cannot be had).
-- Run by DbUtil on the first connection, before xtnews-schema.sql; it holds no rows.

create table if not exists T_BD_Person (
    FID varchar(44) primary key,
    FName_l2 varchar(255)
);

-- FColumnType: 10 普通, 20 链接, 30 焦点新闻, 40 通知, 50 附件, 60 图片, 70 图片新闻, 80 图片组
create table if not exists T_CM_Column (
    FID varchar(44) primary key,
    FColumnType int,
    FPublishToDesktop int
);

-- FStatus 2: 审核通过; FIsConvert 1: 已发布
create table if not exists T_CM_Content (
    FID varchar(44) primary key,
    FColumnID varchar(44),
    FTitle varchar(255),
    FCreatorID varchar(44),
    FCreateTime timestamp,
    FSummary varchar(4000),
    FClicks int,
    FXtImgName varchar(255),
    FDisplayNew int,
    FStatus int,
    FIsConvert int,
    FLastUpdateTime timestamp,
    FSumbitTime timestamp
);

create table if not exists T_CM_PicGroupImg (
    FContentId varchar(44),
    FImgId varchar(44),
    FOrder int
);

create table if not exists T_BAS_Attachment (
    FID varchar(44) primary key,
    FName_l2 varchar(255),
    FSize int,
    FSimpleName varchar(30),
    FFile varbinary,
    FLastUpdateTime timestamp,
    FCreateTime timestamp
);

create table if not exists T_BAS_BoAttchAsso (
    FID varchar(44) primary key,
    FBoID varchar(44),
    FAttachmentID varchar(44)
);

-- FWorkflowStatus 2: 运行中, 4: 已归档
create table if not exists T_ODM_DocumentInfo (
    FID varchar(44) primary key,
    FTitle varchar(255),
    FDocNumber varchar(100),
    FWorkflowStatus int,
    FCreateTime timestamp
);

-- a released document (FBillID) sent to one receiver (a person's FID)
create table if not exists T_ODM_ReleasePortlet (
    FID varchar(44) primary key,
    FBillID varchar(44),
    FBillName varchar(255),
    FReceiverID varchar(44),
    FIsConvert int,
    FCreateTime timestamp,
    FLastUpdateTime timestamp,
    FSumbitTime timestamp
);

create view if not exists ContentQuery as
select c.FID as ID, c.FColumnID as COLUMNID, c.FTitle as TITLE, p.FName_l2 as "USER.NAME",
       c.FCreateTime as CREATETIME, c.FSummary as SUMMARY, c.FClicks as CLICKS,
       c.FXtImgName as XTIMGNAME, c.FDisplayNew as DISPLAYNEW, col.FColumnType as "CMCOLUMN.COLUMNTYPE",
       c.FStatus as STATUS, c.FIsConvert as ISCONVERT, c.FLastUpdateTime as LASTUPDATETIME,
       c.FSumbitTime as SUMBITTIME
from T_CM_Content c
left join T_BD_Person p on p.FID = c.FCreatorID
left join T_CM_Column col on col.FID = c.FColumnID;

create view if not exists PortletReceiveMsgQuery as
select r.FBillID as "RELEASEPORTLET.BILLID", d.FTitle as "DOCUMENTINFO.TITLE",
       d.FDocNumber as "DOCUMENTINFO.DOCNUMBER", r.FCreateTime as "RELEASEPORTLET.CREATETIME",
       r.FReceiverID as "RECEIVER.ID", d.FWorkflowStatus as "DOCUMENTINFO.WORKFLOWSTATUS",
       r.FIsConvert as "RELEASEPORTLET.ISCONVERT", r.FBillName as "RELEASEPORTLET.BILLNAME",
       r.FLastUpdateTime as LASTUPDATETIME, r.FSumbitTime as SUMBITTIME
from T_ODM_ReleasePortlet r
join T_ODM_DocumentInfo d on d.FID = r.FBillID;
