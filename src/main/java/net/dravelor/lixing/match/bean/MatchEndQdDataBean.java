/*
 * Carries end-of-game statistics for two sides, z and k, each held in its own nested bean with
 * identical members: integer counters, three integer totals and an image string. The outer object
 * only pairs the two references and computes nothing. ZTeamInfoBean and KTeamInfoBean share no
 * parent type, so code handling both sides must treat them as different classes.
 */
package net.dravelor.lixing.match.bean;

/**
 * Both references are null until set, and either side can be present without the other.
 */
public class MatchEndQdDataBean {

     /**
      * Side z; a KTeamInfoBean cannot be stored here even though its members match.
      */
     private ZTeamInfoBean z_team_info;
     private KTeamInfoBean k_team_info;

     public ZTeamInfoBean getZ_team_info() {
          return z_team_info;
     }

     public void setZ_team_info(ZTeamInfoBean z_team_info) {
          this.z_team_info = z_team_info;
     }

     public KTeamInfoBean getK_team_info() {
          return k_team_info;
     }

     public void setK_team_info(KTeamInfoBean k_team_info) {
          this.k_team_info = k_team_info;
     }

     /**
      * Static nested class, so new MatchEndQdDataBean.ZTeamInfoBean() works without an outer
      * instance.
      */
     public static class ZTeamInfoBean {

          /**
           * Counters default to 0, so a stat that was never set reads as zero rather than as
           * absent.
           */
          private int total_score;
          private int divider;
          private int three_score;
          private int penalty;
          private int rebounds;
          private int assists;
          private int steals;
          private int blocks;
          private int break_rule;
          private int miss;
          /**
           * The *_total fields are int here, while LeagueEndQdDataBean keeps the same names as
           * Strings; a missing total reads 0 instead of null.
           */
          private int divider_total;
          private int three_score_total;
          private int penalty_total;
          /**
           * img stays null until set and is not checked for format.
           */
          private String img;

          public int getRebounds() {
               return rebounds;
          }

          public void setRebounds(int rebounds) {
               this.rebounds = rebounds;
          }

          public int getAssists() {
               return assists;
          }

          public void setAssists(int assists) {
               this.assists = assists;
          }

          public int getSteals() {
               return steals;
          }

          public void setSteals(int steals) {
               this.steals = steals;
          }

          public int getBlocks() {
               return blocks;
          }

          public void setBlocks(int blocks) {
               this.blocks = blocks;
          }

          public int getBreak_rule() {
               return break_rule;
          }

          public void setBreak_rule(int break_rule) {
               this.break_rule = break_rule;
          }

          public int getMiss() {
               return miss;
          }

          public void setMiss(int miss) {
               this.miss = miss;
          }

          /**
           * total_score is stored as given; it is not summed from divider, three_score or penalty,
           * so it can disagree with them.
           */
          public int getTotal_score() {
               return total_score;
          }

          public void setTotal_score(int total_score) {
               this.total_score = total_score;
          }

          public int getDivider() {
               return divider;
          }

          public void setDivider(int divider) {
               this.divider = divider;
          }

          public int getThree_score() {
               return three_score;
          }

          public void setThree_score(int three_score) {
               this.three_score = three_score;
          }

          public int getPenalty() {
               return penalty;
          }

          public void setPenalty(int penalty) {
               this.penalty = penalty;
          }

          /**
           * Returns the int directly, 0 when unset, so callers cannot tell an absent total from a
           * real zero.
           */
          public int getDivider_total() {
               return divider_total;
          }

          public void setDivider_total(int divider_total) {
               this.divider_total = divider_total;
          }

          public int getThree_score_total() {
               return three_score_total;
          }

          public void setThree_score_total(int three_score_total) {
               this.three_score_total = three_score_total;
          }

          public int getPenalty_total() {
               return penalty_total;
          }

          public void setPenalty_total(int penalty_total) {
               this.penalty_total = penalty_total;
          }

          public String getImg() {
               return img;
          }

          public void setImg(String img) {
               this.img = img;
          }
     }

     /**
      * Copy of ZTeamInfoBean for side k, declared separately; a field added to one must be added
      * to the other by hand.
      */
     public static class KTeamInfoBean {
          private int total_score;
          private int divider;
          private int three_score;
          private int penalty;
          private int rebounds;
          private int assists;
          private int steals;
          private int blocks;
          private int break_rule;
          private int miss;
          /**
           * The totals are int on this side as well.
           */
          private int divider_total;
          private int three_score_total;
          private int penalty_total;
          private String img;

          public int getRebounds() {
               return rebounds;
          }

          public void setRebounds(int rebounds) {
               this.rebounds = rebounds;
          }

          public int getAssists() {
               return assists;
          }

          public void setAssists(int assists) {
               this.assists = assists;
          }

          public int getSteals() {
               return steals;
          }

          public void setSteals(int steals) {
               this.steals = steals;
          }

          public int getBlocks() {
               return blocks;
          }

          public void setBlocks(int blocks) {
               this.blocks = blocks;
          }

          public int getBreak_rule() {
               return break_rule;
          }

          public void setBreak_rule(int break_rule) {
               this.break_rule = break_rule;
          }

          public int getMiss() {
               return miss;
          }

          public void setMiss(int miss) {
               this.miss = miss;
          }

          public int getTotal_score() {
               return total_score;
          }

          public void setTotal_score(int total_score) {
               this.total_score = total_score;
          }

          public int getDivider() {
               return divider;
          }

          public void setDivider(int divider) {
               this.divider = divider;
          }

          public int getThree_score() {
               return three_score;
          }

          public void setThree_score(int three_score) {
               this.three_score = three_score;
          }

          public int getPenalty() {
               return penalty;
          }

          public void setPenalty(int penalty) {
               this.penalty = penalty;
          }

          public int getDivider_total() {
               return divider_total;
          }

          public void setDivider_total(int divider_total) {
               this.divider_total = divider_total;
          }

          public int getThree_score_total() {
               return three_score_total;
          }

          public void setThree_score_total(int three_score_total) {
               this.three_score_total = three_score_total;
          }

          public int getPenalty_total() {
               return penalty_total;
          }

          public void setPenalty_total(int penalty_total) {
               this.penalty_total = penalty_total;
          }

          public String getImg() {
               return img;
          }

          public void setImg(String img) {
               this.img = img;
          }
     }
}
