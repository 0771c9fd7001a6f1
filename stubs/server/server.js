// Stand-in for the tracker server (the real one can't be had): keeps devices, tasks, chat messages
// and received positions in memory, seeded from data.json, and answers the app from them.
// REST under /api/v2/tracker/ on port 80, the chat socket (socket.io) on 9001, position reports on
// 6055. Ports can be moved with REST_PORT, CHAT_PORT and POSITIONS_PORT.
'use strict';
const http = require('http');
const path = require('path');
const fs = require('fs');
const { URL, URLSearchParams } = require('url');

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const positions = [];
const PAGE_SIZE = 10;
const REST_PORT = Number(process.env.REST_PORT || 80);
const CHAT_PORT = Number(process.env.CHAT_PORT || 9001);
const POSITIONS_PORT = Number(process.env.POSITIONS_PORT || 6055);
const API = '/api/v2/tracker/';

function send(res, code, body) {
  res.writeHead(code, { 'Content-Type': 'application/json' });
  res.end(JSON.stringify(body));
}

function readBody(req) {
  return new Promise((resolve) => {
    let body = '';
    req.on('data', (chunk) => { body += chunk; });
    req.on('end', () => resolve(new URLSearchParams(body)));
  });
}

// One page of a chat's messages, oldest first; page 1 holds the newest.
function page(chat, number, baseUrl) {
  const end = chat.messages.length - (number - 1) * PAGE_SIZE;
  const messages = chat.messages.slice(Math.max(0, end - PAGE_SIZE), Math.max(0, end));
  const totalPages = Math.max(1, Math.ceil(chat.messages.length / PAGE_SIZE));
  const links = number < totalPages ? { next: `${baseUrl}${API}chat/messages?page=${number + 1}` } : {};
  return {
    data: messages,
    meta: { pagination: { count: messages.length, current_page: number, per_page: PAGE_SIZE,
      total: chat.messages.length, total_pages: totalPages, links } },
  };
}

function participants(chat) {
  return chat.imeis.map((imei) => {
    const device = data.devices.find((d) => d.imei === imei);
    return { id: `${chat.id}-${device.device_id}`, chat_id: chat.id, chattable_id: device.device_id,
      chattable_type: 'device', chattable: { id: Number(device.device_id), email: device.name } };
  });
}

let io;

async function rest(req, res) {
  const url = new URL(req.url, `http://${req.headers.host}`);
  if (!url.pathname.startsWith(API)) return send(res, 404, { message: 'Not found' });
  const route = url.pathname.slice(API.length);
  const device = data.devices.find((d) => d.imei === url.searchParams.get('imei'));
  console.log(`${req.method} ${url.pathname}${url.search}`);
  if (!device) return send(res, 401, { success: false, message: 'Unknown device identifier' });

  if (req.method === 'POST' && route === 'login') {
    return send(res, 200, { success: true, data: { device_id: device.device_id } });
  }
  if (req.method === 'GET' && route === 'tasks') {
    return send(res, 200, { status: 1, data: data.tasks.filter((t) => t.imei === device.imei) });
  }
  const taskMatch = route.match(/^tasks\/([^/]+)$/);
  if (req.method === 'PUT' && taskMatch) {
    const task = data.tasks.find((t) => t.id === taskMatch[1] && t.imei === device.imei);
    const status = url.searchParams.get('status');
    if (!task || !['1', '2', '3', '9'].includes(status)) return send(res, 404, { status: 0, message: 'No such task or status' });
    const form = await readBody(req);
    task.status = status;
    if (form.get('signature')) task.signature = form.get('signature');
    console.log(`task ${task.id} -> status ${status}${task.signature ? ' (signed)' : ''}`);
    return send(res, 200, { status: 1 });
  }
  const chat = data.chats.find((c) => c.imeis.includes(device.imei));
  const baseUrl = `http://${req.headers.host}`;
  if (chat && req.method === 'GET' && route === 'chat') {
    return send(res, 200, { status: 1, data: { id: chat.id, hash: chat.hash, participants: participants(chat),
      messages: page(chat, 1, baseUrl) } });
  }
  if (chat && req.method === 'GET' && route === 'chat/messages') {
    return send(res, 200, { status: 1, ...page(chat, Number(url.searchParams.get('page')) || 1, baseUrl) });
  }
  if (chat && req.method === 'POST' && route === 'chat/messages') {
    const form = await readBody(req);
    if (!form.get('content') || form.get('chat_id') !== chat.id) return send(res, 422, { status: 0, message: 'No content or chat' });
    const message = { chattable_id: device.device_id, sender_name: device.name, content: form.get('content') };
    chat.messages.push(message);
    io.to(chat.hash).emit('message', { message });
    return send(res, 200, { status: 1 });
  }
  return send(res, 404, { message: 'Not found' });
}

function report(req, res) {
  const query = new URL(req.url, 'http://localhost').searchParams;
  const device = data.devices.find((d) => d.imei === query.get('id'));
  if (!device) {
    res.writeHead(400);
    return res.end();
  }
  const position = Object.fromEntries(query);
  positions.push(position);
  console.log(`position #${positions.length}: ${JSON.stringify(position)}`);
  res.writeHead(200);
  res.end();
}

http.createServer((req, res) => rest(req, res).catch((e) => send(res, 500, { message: String(e) })))
  .listen(REST_PORT, () => console.log(`REST on ${REST_PORT}`));
http.createServer(report).listen(POSITIONS_PORT, () => console.log(`positions on ${POSITIONS_PORT}`));
io = require('socket.io')(CHAT_PORT);
io.on('connection', (socket) => socket.on('join', (hash) => {
  if (data.chats.some((c) => c.hash === hash)) socket.join(hash);
}));
console.log(`chat socket on ${CHAT_PORT}`);
