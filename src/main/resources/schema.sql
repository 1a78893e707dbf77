-- The recording database: the tables and columns that the sub-agent reads.
create table alarm_activitylog (description varchar(4000), update_date timestamp);
create table epg_provider_config (epg_read_frequency integer);
create table rm (rm_id integer, name varchar(255), ip_address varchar(255), rm_type varchar(32),
    operational_state integer, is_deleted integer);
create table rtc_pool (pool_id integer, rm_id integer);
create table rtc (rtc_id integer, name varchar(255), host_ip_address varchar(255), operational_state integer);
create table schedule (schedule_id integer, station_id integer);
create table rm_lineup (station_id integer, sd_max_bitrate numeric, hd_max_bitrate numeric);
create table recording (recording_id integer, asset_id varchar(255), status integer, status_code integer,
    content_url varchar(4000), adjusted_start_time timestamp, adjusted_end_time timestamp,
    update_date timestamp, schedule_id integer, pool_id integer);
create table recording_log (recording_id integer, sub_component_id integer, sub_component_status integer);
