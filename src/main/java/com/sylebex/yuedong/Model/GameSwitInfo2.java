/*
 * Holds one player's match figures as Strings written through setters. Of these, jpush_name,
 * score, sent_empty, rebounds, pk_assists, penalty, foul_num and foul_msg can be read back. Every
 * field starts as null and stays null until set.
 */
package com.sylebex.yuedong.Model;

/**
 * One player's line in a match's detail: scores, rebounds, assists and the fouls behind foul_msg.
 */
public class GameSwitInfo2 {
	private String id;
	private String event_id;
	private String team_id;
	private String user_id;
	private String jpush_name;
	private String img_user;
	private String code;
	/**
	 * Counts are kept as text, so a score of "12" must be parsed before totals are summed; an
	 * unset one reads as null.
	 */
	private String score;
	private String sent_empty;
	private String rebounds;
	private String pk_assists;
	private String penalty;
	private String long_shots;
	/**
	 * foul_num is set on its own and is not computed from foul_hit through foul_thugs; nothing
	 * here keeps the total equal to the parts.
	 */
	private String foul_num;
	/**
	 * The per-kind foul fields have setters but no getters here, so callers read fouls only
	 * through foul_num and foul_msg.
	 */
	private String foul_hit;
	private String foul_mobile;
	private String foul_pull;
	private String foul_pushing;
	private String foul_stop;
	private String foul_thugs;
	/**
	 * foul_msg is stored as given; nothing here builds it from the individual foul counts.
	 */
	private String foul_msg;

	public void setId(String id) {
		this.id = id;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getJpush_name() {
		return jpush_name;
	}

	public void setJpush_name(String jpush_name) {
		this.jpush_name = jpush_name;
	}

	public void setImg_user(String img_user) {
		this.img_user = img_user;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getSent_empty() {
		return sent_empty;
	}

	public void setSent_empty(String sent_empty) {
		this.sent_empty = sent_empty;
	}

	public String getRebounds() {
		return rebounds;
	}

	public void setRebounds(String rebounds) {
		this.rebounds = rebounds;
	}

	public String getPk_assists() {
		return pk_assists;
	}

	public void setPk_assists(String pk_assists) {
		this.pk_assists = pk_assists;
	}

	public String getPenalty() {
		return penalty;
	}

	public void setPenalty(String penalty) {
		this.penalty = penalty;
	}

	public void setLong_shots(String long_shots) {
		this.long_shots = long_shots;
	}

	public String getFoul_num() {
		return foul_num;
	}

	public void setFoul_num(String foul_num) {
		this.foul_num = foul_num;
	}

	public void setFoul_hit(String foul_hit) {
		this.foul_hit = foul_hit;
	}

	public void setFoul_mobile(String foul_mobile) {
		this.foul_mobile = foul_mobile;
	}

	public void setFoul_pull(String foul_pull) {
		this.foul_pull = foul_pull;
	}

	public void setFoul_pushing(String foul_pushing) {
		this.foul_pushing = foul_pushing;
	}

	public void setFoul_stop(String foul_stop) {
		this.foul_stop = foul_stop;
	}

	public void setFoul_thugs(String foul_thugs) {
		this.foul_thugs = foul_thugs;
	}

	public String getFoul_msg() {
		return foul_msg;
	}

	public void setFoul_msg(String foul_msg) {
		this.foul_msg = foul_msg;
	}
}
