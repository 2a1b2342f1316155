-- The project's own tables and view: a user's collections. Run after the platform's schema.

-- ftype 1: a news item (fcontentid is its T_CM_Content FID)
create table if not exists T_CM_XTNEWSCOLLECTION (
    fid varchar(44),
    fcontentid varchar(44),
    fuserid varchar(44),
    fcollectTime timestamp,
    ftype int
);

-- ftype 2: a posted document (fportletid is its bill id)
create table if not exists T_ODM_XTNEWSCOLLECTION (
    fid varchar(44),
    fportletid varchar(44),
    fuserid varchar(44),
    fcollectTime timestamp,
    ftype int
);

create view if not exists V_CP_NewsCollection as
select c.FID as ID, c.FTitle as TITLE, c.FColumnID as COLUMNID, x.fuserid as CFReceiverID,
       x.fcollectTime as COLLECTTIME, x.ftype as COLLECTIONTYPE, c.FSummary as SUMMARYORDOCUMENTINFO,
       c.FXtImgName as XTIMGNAME, c.FCreateTime as CREATETIME
from T_CM_XTNEWSCOLLECTION x
join T_CM_Content c on c.FID = x.fcontentid
union all
select d.FID, d.FTitle, null, x.fuserid, x.fcollectTime, x.ftype, d.FDocNumber, null, d.FCreateTime
from T_ODM_XTNEWSCOLLECTION x
join T_ODM_DocumentInfo d on d.FID = x.fportletid;
