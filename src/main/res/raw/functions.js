///// JS FROM SDC /////

// Elements with a shdd-onclick attribute run its code on a click, with the element as 'this'
// and the event as arguments[0].
var shddCurrent = null;
document.addEventListener('click', function (ev) {
  for (var e = ev.target; e && e.getAttribute; e = e.parentNode) {
    var code = e.getAttribute('shdd-onclick');
    if (code) {
      shddCurrent = e;
      new Function(code).call(e, ev);
      return;
    }
  }
}, false);

function shddShow(e, show) {
  if (e) e.style.display = show ? 'inline' : 'none';
}

function shddById(id) {
  return document.getElementById(id);
}

function scrollToFirstHighLight() {
  var all = document.getElementsByTagName('*');
  for (var i = 0; i < all.length; i++) {
    if (all[i].hasAttribute('shdd-hl')) {
      all[i].scrollIntoView(true);
      return;
    }
  }
}

function hideBlocks() {
  return document.getElementsByName('hideblock');
}

function isShown(e) {
  return e.style.display != 'none';
}

function MyShowHide(headId, bodyId, hideHead) {
  var body = shddById(bodyId);
  if (!body) return;
  var show = !isShown(body);
  shddShow(body, show);
  if (hideHead) shddShow(shddById(headId), !show);
}

function ShowBlocks() {
  var blocks = hideBlocks();
  for (var i = 0; i < blocks.length; i++) shddShow(blocks[i], true);
}

function HideBlocks() {
  var blocks = hideBlocks();
  for (var i = 0; i < blocks.length; i++) shddShow(blocks[i], false);
}

// Toggles the block with the given id or label, or, without one, all the managed blocks.
function SwitchBlocks(blockId) {
  var blocks = hideBlocks();
  if (blockId === undefined) {
    var anyHidden = false;
    for (var i = 0; i < blocks.length; i++) if (!isShown(blocks[i])) anyHidden = true;
    if (anyHidden) ShowBlocks(); else HideBlocks();
  } else {
    for (var j = 0; j < blocks.length; j++) {
      var b = blocks[j];
      if (b.id == 'hide-body-' + blockId || b.getAttribute('shdd-label') == blockId) shddShow(b, !isShown(b));
    }
  }
}

// Reports the state of the hide blocks and switch controls: state 1 shown, 0 hidden.
function OnSwitchStateInfoRequested(state) {
  var info = { state: state, blocks: [], controls: [] };
  var blocks = hideBlocks();
  for (var i = 0; i < blocks.length; i++) {
    info.blocks.push({ id: blocks[i].id, label: blocks[i].getAttribute('shdd-label'), state: isShown(blocks[i]) ? 1 : 0 });
  }
  var controls = document.getElementsByName('switchcontrol');
  for (var j = 0; j < controls.length; j++) {
    var c = controls[j];
    info.controls.push({ label: c.getAttribute('shdd-radio-group'), thematic: parseInt(c.getAttribute('shdd-thematic'), 10),
      state: parseInt(c.getAttribute('shdd-state') || '0', 10) });
  }
  Android.onSwitchBlockInfoReceived(JSON.stringify(info));
}

// A switch control shows one of its options at a time; a press moves to the next one.
function OnSwitchControlPressed(control) {
  var options = control.getElementsByTagName('span');
  var managed = [];
  for (var i = 0; i < options.length; i++) if (options[i].getAttribute('name') == 'managedswitch') managed.push(options[i]);
  if (managed.length == 0) return;
  var next = (parseInt(control.getAttribute('shdd-state') || '0', 10) + 1) % managed.length;
  control.setAttribute('shdd-state', next);
  if (Android.isSwitchControlAffectedByAppSettings(parseInt(control.getAttribute('shdd-thematic'), 10))) {
    Android.onSwitchStateChanged();
  }
}

function OnRadioButtonPressed(control, current, next) {
  if (current == next) return;
  control.setAttribute('shdd-state', next);
  Android.onSwitchStateChanged();
}

// Checks or unchecks the input inside the pressed test option.
function toggleInput() {
  if (!shddCurrent) return;
  var inputs = shddCurrent.getElementsByTagName('input');
  for (var i = 0; i < inputs.length; i++) {
    if (inputs[i].type == 'radio') inputs[i].checked = true;
    else if (inputs[i].type == 'checkbox') inputs[i].checked = !inputs[i].checked;
  }
}

function onRecordClick(id) {
  shddShow(shddById('record' + id), false);
  shddShow(shddById('play' + id), false);
  shddShow(shddById('stoprecord' + id), true);
}

function onStopRecordClick(id) {
  shddShow(shddById('stoprecord' + id), false);
  shddShow(shddById('record' + id), true);
  shddShow(shddById('play' + id), true);
}

function onPlayClick(id) {
  shddShow(shddById('play' + id), false);
  shddShow(shddById('stopplay' + id), true);
}

function onStopPlayClick(id) {
  shddShow(shddById('stopplay' + id), false);
  shddShow(shddById('play' + id), true);
}
