/*
 * Carries end-of-game statistics for two sides, A and B, each held in its own nested bean with the
 * same members: integer counters, three totals kept as strings, and an image string. The outer
 * class only pairs the two references and computes nothing, so any per-team sum or comparison is
 * left to callers. ATeamInfoBean and BTeamInfoBean share no parent type, so code that handles both
 * sides has to treat them as separate classes.
 */
package net.dravelor.lixing.match.bean;

/**
 * Both team references start as null; one side can be set without the other, so callers must check
 * each separately.
 */
public class LeagueEndQdDataBean {

     /**
      * Side A; a BTeamInfoBean cannot be stored here even though its members match.
      */
     private ATeamInfoBean a_team_info;
     private BTeamInfoBean b_team_info;

     public ATeamInfoBean getA_team_info() {
          return a_team_info;
     }

     public void setA_team_info(ATeamInfoBean a_team_info) {
          this.a_team_info = a_team_info;
     }

     public BTeamInfoBean getB_team_info() {
          return b_team_info;
     }

     public void setB_team_info(BTeamInfoBean b_team_info) {
          this.b_team_info = b_team_info;
     }

     /**
      * Static nested class, so new LeagueEndQdDataBean.ATeamInfoBean() works without an outer
      * instance.
      */
     public static class ATeamInfoBean {

          /**
           * Every int counter starts at 0, so a stat that was never set reads as zero rather than
           * as absent.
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
           * The three *_total fields are Strings while their matching counts are int;
           * MatchEndQdDataBean keeps the same totals as int, so values cannot move between the two
           * without conversion.
           */
          private String divider_total;
          private String three_score_total;
          private String penalty_total;
          /**
           * img is a plain string with no format check and stays null until set.
           */
          private String img;

          /**
           * Each accessor pair reads or writes one field directly with no range check, so a
           * negative count is stored exactly as given.
           */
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
           * total_score is stored on its own; nothing here derives it from divider, three_score or
           * penalty, so it can disagree with them.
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

          public String getDivider_total() {
               return divider_total;
          }

          public void setDivider_total(String divider_total) {
               this.divider_total = divider_total;
          }

          public String getThree_score_total() {
               return three_score_total;
          }

          public void setThree_score_total(String three_score_total) {
               this.three_score_total = three_score_total;
          }

          public String getPenalty_total() {
               return penalty_total;
          }

          public void setPenalty_total(String penalty_total) {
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
      * Mirror of ATeamInfoBean for side B, declared separately; nothing keeps the two in step, so
      * a field added to one must be added to the other by hand.
      */
     public static class BTeamInfoBean {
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
           * The totals are Strings on this side as well, matching side A in this class.
           */
          private String divider_total;
          private String three_score_total;
          private String penalty_total;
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

          public String getDivider_total() {
               return divider_total;
          }

          public void setDivider_total(String divider_total) {
               this.divider_total = divider_total;
          }

          public String getThree_score_total() {
               return three_score_total;
          }

          public void setThree_score_total(String three_score_total) {
               this.three_score_total = three_score_total;
          }

          public String getPenalty_total() {
               return penalty_total;
          }

          public void setPenalty_total(String penalty_total) {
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
