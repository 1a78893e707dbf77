-- Sample rows for the stand-in recording database; times are set from now, so the recordings of the last
-- hour fall in the window of the captured, capture-failed and provision-failed tables.
insert into epg_provider_config values (3600);
insert into alarm_activitylog values ('EPG Ingest Summary|Source|ListingsA;Files|2;Ingest Date/Time|12-01-2026T02:00:00 UTC;Status|Succeeded;Programs|1200;Last Scheduled End Time|12-15-2026T02:00:00 UTC', sysdate - interval '2' day);
insert into alarm_activitylog values ('EPG Ingest Summary|Source|ListingsB;Files|1;Ingest Date/Time|12-02-2026T08:30:00 Europe/Stockholm;Status|Failed;Programs|0;Last Scheduled End Time|', sysdate - interval '1' day);
insert into rm values (1, 'rm-1', 'localhost', 'ISA', 1, 0);
insert into rm values (2, 'rm-2', '192.0.2.20', 'CMI', 0, 0);
insert into rtc_pool values (10, 1);
insert into rtc_pool values (20, 2);
insert into rtc values (1, 'rtc-1', '192.0.2.31', 1);
insert into rtc values (2, 'rtc-2', null, 0);
insert into schedule values (100, 7);
insert into rm_lineup values (7, 3750000, 8000000);
insert into recording values (1, 'asset-1', 3, 208, 'http://origin/vod/asset-1.ts', sysdate - interval '70' minute, sysdate - interval '10' minute, sysdate - interval '5' minute, 100, 10);
insert into recording values (2, 'asset-2', 2, 207, 'http://origin/vod/asset-2.ts', sysdate - interval '40' minute, sysdate - interval '5' minute, sysdate - interval '2' minute, 100, 10);
insert into recording values (3, 'asset-3', 4, 223, null, sysdate - interval '50' minute, sysdate - interval '20' minute, sysdate - interval '15' minute, 100, 20);
insert into recording values (4, 'asset-4', 4, 502, 'http://origin/vod/asset-4.ts', sysdate - interval '45' minute, sysdate - interval '15' minute, sysdate - interval '10' minute, 100, 20);
insert into recording values (5, 'asset-5', 1, 0, null, sysdate + interval '1' hour, sysdate + interval '2' hour, sysdate, 100, 10);
insert into recording_log values (3, 1, 205);
