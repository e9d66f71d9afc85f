/*
 * Draws a month calendar inside a designer panel and colours each day from the Presenze rows of
 * the child whose code studenti._codicesel holds. _designercreateview builds every view once and
 * hides the panel. _show sets _mese to the first of the current month and calls _riempi, which
 * rereads the database and repaints all 42 day cells. The previous and next buttons move _mese by
 * one month and repaint; the close button only hides the panel. _show must run before _riempi or
 * the month buttons, since _mese is null until then.
 */
package ncs.fivestars_school_genitori;

import anywheresoftware.b4a.BA;

// custom view of layout "Studenti": the chosen child's attendance calendar, a month at a time, from table Presenze
public class anotherdatepicker {
public BA ba;
public anywheresoftware.b4a.objects.PanelWrapper _base = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmese = null;
/**
 * 42 cells in six rows of seven, filled row by row with Monday in the first column.
 */
public anywheresoftware.b4a.objects.LabelWrapper[] _lblgiorni = null;
/**
 * Always day 1 of the shown month once _show has run, and _riempi takes the weekday of this date
 * as the weekday of the month's first day.
 */
public java.util.Calendar _mese = null;
public static final int _colorepresente = 0xFFA5D6A7;
public static final int _coloreassente = 0xFFEF9A9A;
public static final int _colorebianco = 0xFFFFF59D;
public static final int _colorenessuno = 0xFFFFFFFF;
public static final int _colorefuori = 0xFFE0E0E0;

public String  _initialize(BA _ba,Object _callbackmodule,String _event) throws Exception{
ba = new BA(_ba,this);
return "";
}
public String  _designercreateview(Object _pbase,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
int _w = 0;
int _cella = 0;
int _i = 0;
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
anywheresoftware.b4a.objects.LabelWrapper _l = null;
_base = (anywheresoftware.b4a.objects.PanelWrapper) _pbase;
_base.setColor(_colorenessuno);
// Hidden until _show, so the calendar appears only on demand.
_base.setVisible(anywheresoftware.b4a.keywords.Common.False);
_w = _base.getWidth();
// Sizes below mix units: the cell edge is the panel width in pixels divided by seven and
// truncated, while bar heights are fixed dips. With a 700-pixel panel each cell is 100 pixels, the
// arrows take cells 0 and 6, and the month label spans the five between them.
_cella = (int) (_w/(double)7);
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.Initialize(ba,"btnprec");
_btn.setText(BA.ObjectToCharSequence("<"));
_base.AddView((android.view.View)(_btn.getObject()),(int) (0),(int) (0),_cella,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.Initialize(ba,"btnsucc");
_btn.setText(BA.ObjectToCharSequence(">"));
_base.AddView((android.view.View)(_btn.getObject()),(int) (_cella*6),(int) (0),_cella,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
_lblmese = new anywheresoftware.b4a.objects.LabelWrapper();
_lblmese.Initialize(ba,"");
_lblmese.setGravity(android.view.Gravity.CENTER);
_lblmese.setTextSize((float) (18));
_base.AddView((android.view.View)(_lblmese.getObject()),_cella,(int) (0),(int) (_cella*5),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
for (_i = 0; _i <= 6; _i++) {
_l = new anywheresoftware.b4a.objects.LabelWrapper();
_l.Initialize(ba,"");
_l.setGravity(android.view.Gravity.CENTER);
_l.setText(BA.ObjectToCharSequence(new String[]{"Lu","Ma","Me","Gi","Ve","Sa","Do"}[_i]));
_base.AddView((android.view.View)(_l.getObject()),(int) (_i*_cella),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (52)),_cella,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (24)));
}
_lblgiorni = new anywheresoftware.b4a.objects.LabelWrapper[42];
// Cell i sits in column i%7 and row i/7 below the 78-dip header, inset 2 pixels on each side so
// neighbouring colours stay apart. With 100-pixel cells, cell 9 lands at x 202 and y 78 dips plus
// 102.
for (_i = 0; _i <= 41; _i++) {
_lblgiorni[_i] = new anywheresoftware.b4a.objects.LabelWrapper();
_lblgiorni[_i].Initialize(ba,"");
_lblgiorni[_i].setGravity(android.view.Gravity.CENTER);
_lblgiorni[_i].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_base.AddView((android.view.View)(_lblgiorni[_i].getObject()),(int) ((_i%7)*_cella+2),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (78))+(_i/7)*_cella+2),(int) (_cella-4),(int) (_cella-4));
}
// The legend repeats the three state colours below the sixth grid row, each a third of the width
// with a 4-pixel margin.
for (_i = 0; _i <= 2; _i++) {
_l = new anywheresoftware.b4a.objects.LabelWrapper();
_l.Initialize(ba,"");
_l.setGravity(android.view.Gravity.CENTER);
_l.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_l.setColor(new int[]{_colorepresente,_coloreassente,_colorebianco}[_i]);
_l.setText(BA.ObjectToCharSequence(new String[]{"Presente","Assente","Dieta in Bianco"}[_i]));
_base.AddView((android.view.View)(_l.getObject()),(int) (_i*_w/(double)3+4),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (86))+6*_cella),(int) (_w/(double)3-8),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (36)));
}
// Spans cells 2 to 4, so it sits centred under the legend.
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.Initialize(ba,"btnchiudi");
_btn.setText(BA.ObjectToCharSequence("Chiudi"));
_base.AddView((android.view.View)(_btn.getObject()),(int) (_cella*2),(int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (130))+6*_cella),(int) (_cella*3),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
return "";
}
public String  _show() throws Exception{
_mese = java.util.Calendar.getInstance();
// Day 1 lets the month buttons add or subtract months without spilling into another month, and it
// makes DAY_OF_WEEK describe the month's first day.
_mese.set(java.util.Calendar.DAY_OF_MONTH,(int) (1));
_riempi();
_base.setVisible(anywheresoftware.b4a.keywords.Common.True);
_base.BringToFront();
return "";
}
public String  _riempi() throws Exception{
java.util.HashMap<String,Integer> _colori = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cs = null;
String _annomese = "";
int _primo = 0;
int _giorni = 0;
int _i = 0;
int _giorno = 0;
// Locale.US keeps the digits ASCII, and the same prefix serves both the LIKE filter and the
// per-day keys built below.
_annomese = new java.text.SimpleDateFormat("yyyyMM",java.util.Locale.US).format(_mese.getTime());
_lblmese.setText(BA.ObjectToCharSequence(new String[]{"Gennaio","Febbraio","Marzo","Aprile","Maggio","Giugno","Luglio","Agosto","Settembre","Ottobre","Novembre","Dicembre"}[_mese.get(java.util.Calendar.MONTH)]+" "+_mese.get(java.util.Calendar.YEAR)));
_colori = new java.util.HashMap<String,Integer>();
_cs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cs.setObject((android.database.Cursor)(main._sql1.ExecQuery2("SELECT DataRile,Presenza,DietaBia FROM Presenze WHERE CodStude=? AND DataRile LIKE ?",new String[]{studenti._codicesel,_annomese+"%"})));
for (_i = 0; _i <= _cs.getRowCount()-1; _i++) {
_cs.setPosition(_i);
// A white-diet flag wins over presence, so a row with DietaBia S and Presenza A shows as white
// diet. Any Presenza other than A counts as present, and a repeated DataRile keeps the last row
// read.
if ((_cs.GetString("DietaBia")).equals("S")) {
_colori.put(_cs.GetString("DataRile"),_colorebianco);
}else if ((_cs.GetString("Presenza")).equals("A")) {
_colori.put(_cs.GetString("DataRile"),_coloreassente);
}else {
_colori.put(_cs.GetString("DataRile"),_colorepresente);
};
}
_cs.Close();
// monday first: the grid's first cell is the monday on or before the 1st
_primo = (_mese.get(java.util.Calendar.DAY_OF_WEEK)+5)%7;
_giorni = _mese.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
// Six rows always suffice: the largest offset, 6, plus 31 days ends at cell 36.
for (_i = 0; _i <= 41; _i++) {
// With _primo 2, cell 2 shows day 1 and cell 32 shows day 31. Values below 1 or above the month's
// length are padding, drawn blank in _colorefuori.
_giorno = (int) (_i-_primo+1);
if (_giorno<1 || _giorno>_giorni) {
_lblgiorni[_i].setText(BA.ObjectToCharSequence(""));
_lblgiorni[_i].setColor(_colorefuori);
}else {
_lblgiorni[_i].setText(BA.ObjectToCharSequence(_giorno));
// Single-digit days get a leading zero, so day 5 looks up the month prefix followed by 05. A day
// without a row keeps _colorenessuno.
Integer _c = _colori.get(_annomese+(_giorno<10 ? "0" : "")+_giorno);
_lblgiorni[_i].setColor(_c == null ? _colorenessuno : _c);
};
}
return "";
}
public String  _btnprec_click() throws Exception{
// Because _mese is on day 1, the month step never overflows, and January minus one rolls back to
// December of the previous year.
_mese.add(java.util.Calendar.MONTH,(int) (-1));
_riempi();
return "";
}
public String  _btnsucc_click() throws Exception{
_mese.add(java.util.Calendar.MONTH,(int) (1));
_riempi();
return "";
}
public String  _btnchiudi_click() throws Exception{
// _mese is kept; the next _show resets it to the current month.
_base.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
}
